// Stand-in for Minecraft's ItemStack: item, count and data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
		if (stack.isEmpty()) { return; }
		// Writes the item's registry name as text, where Minecraft's codec writes a numeric
		// registry id followed by a component patch.
		buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
		List<DataComponentType<?>> synced = stack.components.keySet().stream().filter(t -> t.streamCodec() != null).toList();
		buf.writeVarInt(synced.size());
		for (DataComponentType<?> type : synced) {
			buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
			encodeComponent(buf, type, stack.components.get(type));
		}
	}, buf -> {
		int count = buf.readVarInt();
		if (count <= 0) { return EMPTY; }
		ItemStack stack = new ItemStack(Objects.requireNonNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), "unknown item"), count);
		for (int i = buf.readVarInt(); i > 0; i--) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
			stack.components.put(type, Objects.requireNonNull(type, "unknown component").streamCodec().decode(buf));
		}
		return stack;
	});

	private final Item item;
	private int count;
	/**
	 * Holds only components set on this stack; Minecraft's stack also reports its item's default
	 * components.
	 */
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
	public ItemStack(Item item) { this(item, 1); }

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	@SuppressWarnings("unchecked") private static <T> void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
		type.streamCodec().encode(buf, (T) value);
	}

	/**
	 * Gives null for EMPTY, where Minecraft's getItem gives air for every empty stack.
	 */
	public Item getItem() { return item; }

	public boolean isEmpty() { return item == null || count <= 0; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void grow(int amount) { count += amount; }
	public void shrink(int amount) { count -= amount; }
	/**
	 * Takes the item's default, where Minecraft reads the stack's max stack size component.
	 */
	public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }
	public boolean isStackable() { return getMaxStackSize() > 1; }

	public ItemStack split(int amount) {
		ItemStack taken = copyWithCount(Math.min(amount, count));
		shrink(taken.getCount());
		return taken;
	}

	public ItemStack copyWithCount(int newCount) {
		if (isEmpty()) { return EMPTY; }
		ItemStack copy = new ItemStack(item, newCount);
		copy.components.putAll(components);
		return copy;
	}

	public ItemStack copy() { return copyWithCount(count); }

	@SuppressWarnings("unchecked") public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	@SuppressWarnings("unchecked") public <T> T set(DataComponentType<? super T> type, T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public Component getHoverName() { return item.getName(this); }

	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		item.appendHoverText(this, context, lines, flag);
		return lines;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.item == b.item; }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && a.components.equals(b.components);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.isEmpty() ? b.isEmpty() : a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	/** Writes id, count and each component with a persistent codec into {@code outputTag}. */
	public Tag save(HolderLookup.Provider registries, Tag outputTag) {
		CompoundTag tag = (CompoundTag) outputTag;
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag saved = new CompoundTag();
		components.forEach((type, value) -> {
			if (type.codec() != null) {
				saved.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encodePersistent(type, value));
			}
		});
		if (!saved.isEmpty()) { tag.put("components", saved); }
		return tag;
	}

	@SuppressWarnings("unchecked") private static <T> Object encodePersistent(DataComponentType<T> type, Object value) { return type.codec().encode((T) value); }

	/** Reads a saved stack back; an unknown item gives {@link #EMPTY}, a component that fails to decode is left out. */
	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		Item item = tag.contains("id") ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
		if (item == null) { return EMPTY; }
		ItemStack stack = new ItemStack(item, tag.getInt("count"));
		CompoundTag saved = tag.getCompound("components");
		for (String id : saved.getAllKeys()) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(id));
			try {
				stack.components.put(type, type.codec().decode(saved.get(id)));
			} catch (RuntimeException e) {
				org.slf4j.LoggerFactory.getLogger(ItemStack.class).error("Dropping component {} of {}: {}", id, item, e.getMessage());
			}
		}
		return stack;
	}

	@Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
