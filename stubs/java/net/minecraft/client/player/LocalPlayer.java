// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
	private final Minecraft minecraft;
	public final ServerPlayer remote;
	public final List<Component> chat = new ArrayList<>();

	public LocalPlayer(Minecraft minecraft, ServerPlayer remote) {
		super(null);
		this.minecraft = minecraft;
		this.remote = remote;
		minecraft.player = this;
	}

	/**
	 * Ignores overlay: action-bar messages land in the same chat list as chat messages.
	 */
	public void displayClientMessage(Component message, boolean overlay) { chat.add(message); }

	public <T extends AbstractContainerMenu> void openMenu(MenuType<T> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
		T menu = type.create(containerId, getInventory(), extraData);
		containerMenu = menu;
		MenuScreens.create(type, minecraft, menu, title);
	}

	public void closeContainer() {
		containerMenu = null;
		minecraft.setScreen(null);
	}
}
