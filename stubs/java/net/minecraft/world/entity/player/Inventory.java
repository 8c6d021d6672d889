// Stand-in for Minecraft's Inventory: the player's 36 slots, hotbar first.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final Player player;
	/**
	 * Holds only the 36 main slots, whereas Minecraft's Inventory also counts armour and offhand,
	 * giving a size of 41.
	 */
	private final ItemStack[] items = new ItemStack[36];

	public Inventory(Player player) {
		this.player = player;
		java.util.Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override public int getContainerSize() { return items.length; }
	@Override public ItemStack getItem(int slot) { return items[slot]; }
	@Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

	@Override public ItemStack removeItem(int slot, int amount) {
		ItemStack taken = items[slot].split(amount);
		if (items[slot].isEmpty()) { items[slot] = ItemStack.EMPTY; }
		return taken;
	}

	/** Merges into matching stacks, then fills empty slots; false when some of the stack is left over. */
	public boolean add(ItemStack stack) {
		for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
			ItemStack held = items[i];
			if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
				int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
				held.grow(Math.max(moved, 0));
				stack.shrink(Math.max(moved, 0));
			}
		}
		for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
			if (items[i].isEmpty()) { items[i] = stack.split(stack.getMaxStackSize()); }
		}
		return stack.isEmpty();
	}

	public Component getDisplayName() { return Component.translatable("container.inventory"); }
}
