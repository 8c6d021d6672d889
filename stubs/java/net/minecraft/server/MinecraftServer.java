// Stand-in for Minecraft's MinecraftServer: a level, players, commands, ticks.
package net.minecraft.server;

import appeng.me.Grid;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer implements CommandSource {
	private ServerLevel level = new ServerLevel(this);
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Commands commands = new Commands();
	public ServerLevel overworld() { return level; }
	public Commands getCommands() { return commands; }

	/** Joins the client to this server as a player with the given permission level. */
	public ServerPlayer join(Minecraft client, int permissionLevel) {
		ServerPlayer player = new ServerPlayer(level, permissionLevel, client);
		players.add(player);
		return player;
	}

	public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, 4, null); }
	@Override public void sendSystemMessage(Component message) { System.out.println("[Server] " + message.getString()); }

	/** One tick: block entities, then AE2 grids, then each player's open menu. */
	public void tickServer() {
		level.tickBlockEntities();
		Grid.tickAll(this);
		players.forEach(ServerPlayer::tick);
	}

	/** Saves the world and loads it again, as quitting and reopening it does. */
	public void saveAndReload() {
		players.forEach(ServerPlayer::closeContainer);
		level = level.saveAndReload();
		players.forEach(p -> p.setLevel(level));
	}
}
