/*
 * Hands a label string to the receiving player's open workbench menu without touching the rest of
 * its contents. The stream codec bounds the label to ParcelWorkbenchBlockEntity.MAX_LABEL_LENGTH,
 * and the handler defers the menu update to the main thread.
 */
package net.mcreator.patternparcel.network;

import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sets the open workbench menu's label without applying the whole contents.
 *
 * @param label the label to write onto the loaded parcel item
 */
public record SetLabelPayload(String label) implements CustomPacketPayload {
    public static final Type<SetLabelPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("pattern_parcel", "set_label"));

    /**
     * stringUtf8 with a maximum length throws while encoding or decoding a longer string, so an
     * over-long label is rejected before it reaches handle.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetLabelPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(ParcelWorkbenchBlockEntity.MAX_LABEL_LENGTH), SetLabelPayload::label,
            SetLabelPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetLabelPayload payload, IPayloadContext context) {
        // enqueueWork moves the update onto the main thread, since network handling can run on
        // another thread and menu state belongs to the main one.
        context.enqueueWork(() -> {
            // If the workbench menu is no longer the open one, the label is dropped without
            // effect.
            if (context.player().containerMenu instanceof ParcelWorkbenchMenu menu) {
                menu.setLabelFromClient(payload.label());
            }
        });
    }
}
