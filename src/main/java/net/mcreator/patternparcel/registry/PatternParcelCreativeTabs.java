/*
 * Appends the workbench, terminal and parcel items to AE2's main creative tab whenever that tab's
 * contents are built.
 */
package net.mcreator.patternparcel.registry;

import appeng.api.ids.AECreativeTabIds;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Adds the three mod items to AE2's main creative tab as well.
 */
@EventBusSubscriber(modid = "pattern_parcel", bus = EventBusSubscriber.Bus.MOD)
public final class PatternParcelCreativeTabs {
    private PatternParcelCreativeTabs() {
    }

    @SubscribeEvent
    public static void addToAe2Tab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for each tab, so every other tab returns here unchanged; the
        // reference comparison works because resource keys are interned.
        if (event.getTabKey() != AECreativeTabIds.MAIN) {
            return;
        }
        // The accept calls run in order, so the three items appear in this order in AE2's tab.
        event.accept(PatternParcelBlocks.PARCEL_WORKBENCH_ITEM.get());
        event.accept(PatternParcelBlocks.PARCEL_TERMINAL_ITEM.get());
        event.accept(PatternParcelItems.PATTERN_PARCEL.get());
    }
}
