package net.mcreator.patternparcel.network;

import appeng.api.stacks.GenericStack;

import java.util.Optional;

import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client, drops straight into the open terminal menu if its container id matches.
 *
 * @param containerId the terminal menu this update targets
 * @param blocked     the one blocking entry to surface, or empty to clear
 */
public record BlockedOnPayload(int containerId, Optional<GenericStack> blocked) implements CustomPacketPayload {
    public static final Type<BlockedOnPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pattern_parcel", "blocked_on"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BlockedOnPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BlockedOnPayload::containerId,
            ByteBufCodecs.optional(GenericStack.STREAM_CODEC), BlockedOnPayload::blocked,
            BlockedOnPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Runs on the main thread. A late packet is dropped if the player has since closed the
     * terminal or opened another menu, because the container id then no longer matches.
     */
    public static void handle(BlockedOnPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player().containerMenu instanceof ParcelTerminalMenu menu
                    && menu.containerId == payload.containerId()) {
                // An empty Optional becomes null, which tells the menu to clear the blocked entry.
                menu.setBlockedOn(payload.blocked().orElse(null));
            }
        });
    }
}
