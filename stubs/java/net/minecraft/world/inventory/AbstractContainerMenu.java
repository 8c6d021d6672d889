// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks, client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final int containerId;
	private final MenuType<?> menuType;
	public final List<Slot> slots = new ArrayList<>();
	private final List<ContainerData> dataSlots = new ArrayList<>();
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private final List<Integer> lastData = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack lastCarried = ItemStack.EMPTY;
	private ServerPlayer synchronizer;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() { return menuType; }

	public void setSynchronizer(ServerPlayer player) { this.synchronizer = player; }

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		lastSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		dataSlots.add(data);
		for (int i = 0; i < data.getCount(); i++) { lastData.add(0); }
	}

	public void setCarried(ItemStack stack) { carried = stack; }
	/**
	 * Ignores stateId; Minecraft's menu also stores it as its state id.
	 */
	public void setItem(int slot, int stateId, ItemStack stack) { slots.get(slot).set(stack); }

	public void setData(int id, int value) {
		for (ContainerData data : dataSlots) {
			if (id < data.getCount()) {
				data.set(id, value);
				return;
			}
			id -= data.getCount();
		}
	}

	private int getData(int id) {
		for (ContainerData data : dataSlots) {
			if (id < data.getCount()) { return data.get(id); }
			id -= data.getCount();
		}
		return 0;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);
	public boolean clickMenuButton(Player player, int id) { return false; }

	/** Sends changed slots, the carried stack and changed data slots (as 16-bit shorts) to the client menu. */
	public void broadcastChanges() {
		if (synchronizer == null || synchronizer.remote == null) { return; }
		AbstractContainerMenu remote = synchronizer.remote.containerMenu;
		if (remote == null || remote.containerId != containerId) { return; }
		for (int i = 0; i < slots.size(); i++) {
			ItemStack now = slots.get(i).getItem();
			if (!ItemStack.matches(lastSlots.get(i), now)) {
				lastSlots.set(i, now.copy());
				// Always sends state id 0, where Minecraft sends the menu's incremented state id.
				remote.setItem(i, 0, overTheWire(now));
			}
		}
		if (!ItemStack.matches(lastCarried, carried)) {
			lastCarried = carried.copy();
			remote.setCarried(overTheWire(carried));
		}
		for (int i = 0; i < lastData.size(); i++) {
			int value = getData(i);
			if (value != lastData.get(i)) {
				lastData.set(i, value);
				remote.setData(i, (short) value);
			}
		}
	}

	/**
	 * Round-trips the stack through the stream codec so the client copy keeps only synced
	 * components, in place of a network packet.
	 */
	private static ItemStack overTheWire(ItemStack stack) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
		return ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
	}

	/** PICKUP takes, puts or swaps the carried stack (button 1: half or one); QUICK_MOVE repeats quickMoveStack. */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		// Every slot id outside the list is ignored, including the one Minecraft's menu uses for
		// clicks outside the window, which drops the carried stack.
		if (slotId < 0 || slotId >= slots.size()) { return; }
		Slot slot = slots.get(slotId);
		if (clickType == ClickType.QUICK_MOVE) {
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) { moved = quickMoveStack(player, slotId); }
			return;
		}
		ItemStack inSlot = slot.getItem();
		if (carried.isEmpty()) {
			if (!inSlot.isEmpty()) { setCarried(slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2)); }
		} else if (slot.mayPlace(carried)) {
			if (inSlot.isEmpty()) {
				int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
				slot.setByPlayer(carried.split(amount));
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
				int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(inSlot) - inSlot.getCount());
				if (amount > 0) {
					inSlot.grow(amount);
					carried.shrink(amount);
					slot.setChanged();
				}
			} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
				ItemStack taken = slot.remove(inSlot.getCount());
				slot.setByPlayer(carried);
				setCarried(taken);
			}
		}
		if (carried.isEmpty()) { carried = ItemStack.EMPTY; }
	}

	/** Merges into matching stacks in [start, end), then puts the rest into the first empty slot that accepts it. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.isStackable()) {
			for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
				Slot slot = slots.get(reverse ? end - 1 - n : start + n);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int amount = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
					if (amount > 0) {
						target.grow(amount);
						stack.shrink(amount);
						slot.setChanged();
						moved = true;
					}
				}
			}
		}
		for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
			Slot slot = slots.get(reverse ? end - 1 - n : start + n);
			if (!slot.hasItem() && slot.mayPlace(stack)) {
				slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
				moved = true;
				break;
			}
		}
		return moved;
	}
}
