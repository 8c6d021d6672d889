// Stand-in for AE2's PatternDetailsHelper.
package appeng.api.crafting;

import appeng.api.stacks.GenericStack;
import appeng.crafting.pattern.EncodedProcessingPattern;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PatternDetailsHelper {
	public static final DataComponentType<EncodedProcessingPattern> ENCODED_PROCESSING_PATTERN = Registry.register(
			BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("ae2", "encoded_processing_pattern"),
			DataComponentType.<EncodedProcessingPattern>builder()
					.persistent(EncodedProcessingPattern.CODEC)
					.networkSynchronized(EncodedProcessingPattern.STREAM_CODEC)
					.build());
	public static final Item PROCESSING_PATTERN = Registry.register(BuiltInRegistries.ITEM,
			ResourceLocation.fromNamespaceAndPath("ae2", "processing_pattern"), new Item(new Item.Properties()));

	private PatternDetailsHelper() {}

	public static ItemStack encodeProcessingPattern(List<GenericStack> sparseInputs, List<GenericStack> sparseOutputs) {
		ItemStack stack = new ItemStack(PROCESSING_PATTERN);
		stack.set(ENCODED_PROCESSING_PATTERN, new EncodedProcessingPattern(sparseInputs, sparseOutputs));
		return stack;
	}

	public static boolean isEncodedPattern(ItemStack stack) { return stack.get(ENCODED_PROCESSING_PATTERN) != null; }

	/**
	 * The level argument is ignored and only the processing-pattern component is read, whereas AE2
	 * also decodes crafting and other pattern kinds.
	 */
	public static IPatternDetails decodePattern(ItemStack stack, Level level) { return stack.get(ENCODED_PROCESSING_PATTERN); }
}
