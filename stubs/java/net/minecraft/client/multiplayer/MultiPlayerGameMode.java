// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

	private AbstractContainerMenu serverMenu(int containerId) {
		// Minecraft sends a packet to the server; this stub calls the server player's menu
		// directly and at once.
		ServerPlayer player = minecraft.player.remote;
		AbstractContainerMenu menu = player.containerMenu;
		return menu != null && menu.containerId == containerId && menu.stillValid(player) ? menu : null;
	}

	public void handleInventoryButtonClick(int containerId, int buttonId) {
		AbstractContainerMenu menu = serverMenu(containerId);
		if (menu != null && menu.clickMenuButton(minecraft.player.remote, buttonId)) { menu.broadcastChanges(); }
	}

	public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
		AbstractContainerMenu menu = serverMenu(containerId);
		if (menu != null) {
			menu.clicked(slotId, mouseButton, clickType, minecraft.player.remote);
			menu.broadcastChanges();
		}
	}
}
