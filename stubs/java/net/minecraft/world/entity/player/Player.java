// Stand-in for Minecraft's Player: inventory, open menu and item drops.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
	private final Inventory inventory = new Inventory(this);
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) { super(level); }
	public Inventory getInventory() { return inventory; }

	public void drop(ItemStack stack, boolean includeThrowerName) {
		// Records the stack in the level's list instead of spawning an item entity.
		if (!stack.isEmpty() && level() != null) { level().droppedItems.add(stack); }
	}

	public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		return OptionalInt.empty();
	}
}
