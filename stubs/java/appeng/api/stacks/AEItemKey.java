// Stand-in for AE2's AEItemKey: an item as a grid key.
package appeng.api.stacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
	/**
	 * Only the item is kept; AE2's item key also carries data components.
	 */
	private final Item item;
	private AEItemKey(Item item) { this.item = item; }
	public static AEItemKey of(Item item) { return new AEItemKey(item); }
	public Item getItem() { return item; }
	@Override public ResourceLocation getId() { return BuiltInRegistries.ITEM.getKey(item); }
	@Override public Component getDisplayName() { return item.getName(new ItemStack(item)); }
	@Override public boolean equals(Object o) { return o instanceof AEItemKey other && other.item == item; }
	@Override public int hashCode() { return System.identityHashCode(item); }
}
