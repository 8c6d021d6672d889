// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final CommandSource source;
	private final int permissionLevel;
	private final Entity entity;

	public CommandSourceStack(CommandSource source, int permissionLevel, Entity entity) {
		this.source = source;
		this.permissionLevel = permissionLevel;
		this.entity = entity;
	}

	public boolean hasPermission(int level) { return permissionLevel >= level; }

	public Entity getEntity() { return entity; }

	/**
	 * Ignores allowLogging.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) { source.sendSystemMessage(message.get()); }
	/**
	 * Minecraft would colour this message red; here it stays plain.
	 */
	public void sendFailure(Component message) { source.sendSystemMessage(message); }
}
