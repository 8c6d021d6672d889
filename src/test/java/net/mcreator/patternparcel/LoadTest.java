/*
 * Loads a config with only maxEntryQuantity set, then checks what the mod registered under the
 * pattern_parcel namespace: items, blocks, block entity types, menus and the data component. It
 * also checks that the mod's three items appear in its own creative tab and in AE2's main tab,
 * that three payload ids are registered, and that the config value was read while maxEntries kept
 * its default.
 */
package net.mcreator.patternparcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.ids.AECreativeTabIds;

import java.util.List;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.registry.PatternParcelBlocks;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadTest {
	/**
	 * Returns the paths of this registry's pattern_parcel ids in the registry's iteration order;
	 * the asserts compare lists, so order counts as well as content.
	 */
	private static List<String> ours(Registry<?> registry) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals("pattern_parcel")).map(ResourceLocation::getPath).toList();
	}

	@Test
	void theLoaderRegistersEverythingAndReadsTheConfigFile() {
		TestHost.config("maxEntryQuantity = 500");

		assertEquals(List.of("pattern_parcel", "parcel_terminal", "parcel_workbench"), ours(BuiltInRegistries.ITEM));
		assertEquals(List.of("parcel_workbench", "parcel_terminal"), ours(BuiltInRegistries.BLOCK));
		assertEquals(List.of("parcel_workbench", "parcel_terminal"), ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
		assertEquals(List.of("parcel_workbench", "parcel_terminal"), ours(BuiltInRegistries.MENU));
		assertEquals(List.of("parcel_contents"), ours(BuiltInRegistries.DATA_COMPONENT_TYPE));
		List<Item> modItems = List.of(PatternParcelBlocks.PARCEL_WORKBENCH_ITEM.get(), PatternParcelBlocks.PARCEL_TERMINAL_ITEM.get(),
				PatternParcelItems.PATTERN_PARCEL.get());
		// The mod's own tab must list exactly these three items, in this order.
		assertEquals(modItems, PatternParcelItems.TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
		// For AE2's tab only membership is checked, not order or exclusivity.
		assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.get(AECreativeTabIds.MAIN.location()).getDisplayItems().stream()
				.map(ItemStack::getItem).toList().containsAll(modItems));
		// Uses containsAll, so further payloads may be registered too.
		assertTrue(PayloadRegistrar.REGISTERED.keySet().containsAll(List.of(
				ResourceLocation.fromNamespaceAndPath("pattern_parcel", "set_quantity"),
				ResourceLocation.fromNamespaceAndPath("pattern_parcel", "set_label"),
				ResourceLocation.fromNamespaceAndPath("pattern_parcel", "blocked_on"))));
		assertEquals(500, PatternParcelConfig.maxEntryQuantity());
		// maxEntries was not written to the file, so this is its default.
		assertEquals(9, PatternParcelConfig.maxEntries());
	}
}
