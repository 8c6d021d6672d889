package net.mcreator.patternparcel.network;

import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Tweaks a quantity in the open workbench menu without re-applying the whole contents.
 *
 * @param slot       the slot to retune
 * @param amount     the new quantity for that slot
 * @param applyToAll whether to apply this quantity to all slots
 */
public record SetQuantityPayload(int slot, int amount, boolean applyToAll) implements CustomPacketPayload {
    public static final Type<SetQuantityPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pattern_parcel", "set_quantity"));

    /**
     * VAR_INT encodes values under 128 in one byte, but any negative value takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetQuantityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetQuantityPayload::slot,
            ByteBufCodecs.VAR_INT, SetQuantityPayload::amount,
            ByteBufCodecs.BOOL, SetQuantityPayload::applyToAll,
            SetQuantityPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Same gating as the label packet: runs on the main thread and is discarded unless a workbench
     * menu is open. Slot and amount are passed on exactly as decoded.
     */
    public static void handle(SetQuantityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player().containerMenu instanceof ParcelWorkbenchMenu menu) {
                menu.setQuantityFromClient(payload.slot(), payload.amount(), payload.applyToAll());
            }
        });
    }
}
