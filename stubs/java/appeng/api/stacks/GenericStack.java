// Stand-in for AE2's GenericStack.
package appeng.api.stacks;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.slf4j.LoggerFactory;

public record GenericStack(AEKey what, long amount) {
	public static final Codec<GenericStack> CODEC = Codec.of(stack -> {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", stack.what().getId().toString());
		tag.putLong("#", stack.amount());
		return tag;
	}, data -> {
		if (!(data instanceof CompoundTag tag)) { throw new IllegalArgumentException("Not a stack: " + data); }
		return new GenericStack(key(tag.getString("id")), tag.getLong("#"));
	});

	/** A list codec that drops an entry it can't decode instead of failing the whole list. */
	public static final Codec<List<GenericStack>> FAULT_TOLERANT_LIST_CODEC = Codec.of(CODEC.listOf()::encode, data -> {
		List<GenericStack> stacks = new ArrayList<>();
		for (Object entry : data instanceof ListTag list ? list : new ListTag()) {
			try {
				stacks.add(CODEC.decode(entry));
			} catch (IllegalArgumentException e) {
				LoggerFactory.getLogger(GenericStack.class).warn("Dropping an entry that can't be decoded: {}", e.getMessage());
			}
		}
		return List.copyOf(stacks);
	});

	public static final StreamCodec<RegistryFriendlyByteBuf, GenericStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		buf.writeUtf(stack.what().getId().toString());
		buf.writeVarLong(stack.amount());
	}, buf -> new GenericStack(key(buf.readUtf()), buf.readVarLong()));

	private static AEKey key(String id) {
		// Only item ids resolve here, while AE2's stacks also hold fluid and other keys.
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
		if (item == null) { throw new IllegalArgumentException("Unknown item " + id); }
		return AEItemKey.of(item);
	}

	/**
	 * The registries argument is ignored in this stub; AE2 encodes through them.
	 */
	public static CompoundTag writeTag(HolderLookup.Provider registries, GenericStack stack) {
		return (CompoundTag) CODEC.encode(stack);
	}

	public static GenericStack readTag(HolderLookup.Provider registries, CompoundTag tag) {
		try {
			return CODEC.decode(tag);
		} catch (IllegalArgumentException e) { return null; }
	}
}
