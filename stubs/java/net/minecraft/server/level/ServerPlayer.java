// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player implements CommandSource {
	private final int permissionLevel;
	public final LocalPlayer remote;
	private int containerCounter;

	public ServerPlayer(ServerLevel level, int permissionLevel, Minecraft client) {
		super(level);
		this.permissionLevel = permissionLevel;
		this.remote = new LocalPlayer(client, this);
	}

	public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel, this); }
	@Override public void sendSystemMessage(Component message) { remote.displayClientMessage(message, false); }

	/** Creates the server menu, writes the extra data, then the client builds its menu and screen from those bytes. */
	@Override public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		if (menuProvider == null) { return OptionalInt.empty(); }
		if (containerMenu != null) { closeContainer(); }
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = menuProvider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) { return OptionalInt.empty(); }
		RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
		extraDataWriter.accept(extraData);
		containerMenu = menu;
		menu.setSynchronizer(this);
		// Hands the type, id, title and buffer straight to the client player object, where the
		// real server sends a packet.
		remote.openMenu(menu.getType(), containerCounter, menuProvider.getDisplayName(), extraData);
		menu.broadcastChanges();
		return OptionalInt.of(containerCounter);
	}

	public void closeContainer() {
		containerMenu = null;
		remote.closeContainer();
	}

	/** Closes a menu that is no longer valid, else syncs it to the client. */
	public void tick() {
		if (containerMenu != null && !containerMenu.stillValid(this)) { closeContainer(); }
		if (containerMenu != null) { containerMenu.broadcastChanges(); }
	}
}
