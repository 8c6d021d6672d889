// Stand-in for NeoForge's PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
															  IPayloadHandler<T> handler, boolean toServer) {
	}

	private record Context(Player player) implements IPayloadContext {
		/**
		 * Runs the task at once on the calling thread, where NeoForge queues it for the main
		 * thread and returns a future.
		 */
		@Override public void enqueueWork(Runnable task) { task.run(); }
	}

	public static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();
	/** Registrations are not versioned in the stand-in. */
	public PayloadRegistrar(String version) {}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		REGISTERED.put(type.id(), new Registration<>(codec, handler, true));
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		REGISTERED.put(type.id(), new Registration<>(codec, handler, false));
		return this;
	}

	/** Encodes the payload, decodes it on the other side and hands it to its handler for {@code receiver}. */
	@SuppressWarnings("unchecked") public static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
		Registration<T> registration = (Registration<T>) REGISTERED.get(payload.type().id());
		if (registration == null || registration.toServer() != toServer) {
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
					+ (toServer ? "server" : "client"));
		}
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		registration.codec().encode(buf, payload);
		registration.handler().handle(registration.codec().decode(buf), new Context(receiver));
	}
}
