// Stand-in for Minecraft's CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
	private final Component displayName;
	private final DisplayItemsGenerator displayItemsGenerator;
	private List<ItemStack> displayItems = List.of();

	private CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.displayItemsGenerator = builder.displayItemsGenerator;
	}

	public static Builder builder() { return new Builder(); }
	public Component getDisplayName() { return displayName; }
	public List<ItemStack> getDisplayItems() { return displayItems; }

	/** Runs the tab's own generator, then lets {@code extra} add to the same output. */
	public void buildContents(java.util.function.Consumer<Output> extra) {
		List<ItemStack> items = new ArrayList<>();
		Output output = item -> items.add(new ItemStack(item));
		displayItemsGenerator.accept(new ItemDisplayParameters(), output);
		extra.accept(output);
		displayItems = List.copyOf(items);
	}

	public static final class ItemDisplayParameters {}

	@FunctionalInterface
	public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

	@FunctionalInterface
	public interface Output { void accept(Item item); }

	public static class Builder {
		private Component displayName = Component.empty();
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

		public Builder title(Component title) {
			this.displayName = title;
			return this;
		}

		/**
		 * The supplier is ignored and never called; Minecraft's builder keeps it as the tab's
		 * icon.
		 */
		public Builder icon(Supplier<ItemStack> icon) { return this; }

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.displayItemsGenerator = generator;
			return this;
		}

		public CreativeModeTab build() { return new CreativeModeTab(this); }
	}
}
