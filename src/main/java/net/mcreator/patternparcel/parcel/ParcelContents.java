package net.mcreator.patternparcel.parcel;

import appeng.api.stacks.GenericStack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Immutable content payload stored on parcel items.
 *
 * @param entries entries to commit to the network
 * @param label   editable display name shown on the item
 */
public record ParcelContents(List<GenericStack> entries, String label) {
    /**
     * Maximum number of entries accepted by the stream codec.
     */
    public static final int HARD_MAX_ENTRIES = 16;

    /**
     * Shared empty value with a blank label; its list is immutable, so one instance serves
     * everywhere.
     */
    public static final ParcelContents EMPTY = new ParcelContents(List.of(), "");

    // Decode through GenericStack's fault-tolerant list codec so an entry that fails to
    // decode is dropped instead of failing the whole decode.
    public static final Codec<ParcelContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GenericStack.FAULT_TOLERANT_LIST_CODEC
                    .fieldOf("entries")
                    .forGetter(ParcelContents::entries),
            Codec.STRING
                    .optionalFieldOf("label", "")
                    .forGetter(ParcelContents::label)
    ).apply(instance, ParcelContents::new));

    /**
     * On the network at most HARD_MAX_ENTRIES entries are carried, so a list of 17 fails to encode
     * or decode. The label uses the default string limit of 32767 characters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ParcelContents> STREAM_CODEC = StreamCodec.composite(
            GenericStack.STREAM_CODEC.apply(ByteBufCodecs.list(HARD_MAX_ENTRIES)), ParcelContents::entries,
            ByteBufCodecs.STRING_UTF8, ParcelContents::label,
            ParcelContents::new
    );

    /**
     * Lists are stored as immutable copies.
     */
    public ParcelContents {
        // copyOf also throws NullPointerException on a null list or a null entry, so every
        // instance holds a non-null immutable list.
        entries = List.copyOf(entries);
    }

    /**
     * Returns whether this parcel holds no entries to commit.
     *
     * @return {@code true} when there is nothing to issue
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
