/*
 * Registers the parcel item and this mod's own creative tab. ITEMS is shared with
 * PatternParcelBlocks, which adds the two block items to it, so this register carries all three
 * items. The tab lists the same three items.
 */
package net.mcreator.patternparcel.registry;

import net.mcreator.patternparcel.item.PatternParcelItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registrations for the standalone pattern parcel, plus the creative tab that groups
 * this mod's items together. The block items are registered in {@link PatternParcelBlocks}.
 */
public final class PatternParcelItems {
    private PatternParcelItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pattern_parcel");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "pattern_parcel");

    /**
     * stacksTo(1) stops parcels from stacking, so two parcels with different contents never sit in
     * one slot.
     */
    public static final DeferredItem<Item> PATTERN_PARCEL = ITEMS.register("pattern_parcel",
            () -> new PatternParcelItem(new Item.Properties().stacksTo(1)));

    /**
     * The icon supplier is called lazily, so PATTERN_PARCEL.get() runs only after item
     * registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.pattern_parcel"))
                    .icon(() -> PATTERN_PARCEL.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // displayItems runs each time the tab's contents are rebuilt, and these
                        // calls set the order shown.
                        output.accept(PatternParcelBlocks.PARCEL_WORKBENCH_ITEM.get());
                        output.accept(PatternParcelBlocks.PARCEL_TERMINAL_ITEM.get());
                        output.accept(PATTERN_PARCEL.get());
                    })
                    .build());
}
