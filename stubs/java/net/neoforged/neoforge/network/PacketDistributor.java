// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		ServerPlayer receiver = Minecraft.getInstance().player.remote;
		// Delivered at once on the calling thread, going through the payload's codec, rather than
		// sent over a connection as in NeoForge.
		PayloadRegistrar.deliver(payload, true, receiver);
		for (CustomPacketPayload more : payloads) { PayloadRegistrar.deliver(more, true, receiver); }
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		PayloadRegistrar.deliver(payload, false, player.remote);
		for (CustomPacketPayload more : payloads) { PayloadRegistrar.deliver(more, false, player.remote); }
	}
}
