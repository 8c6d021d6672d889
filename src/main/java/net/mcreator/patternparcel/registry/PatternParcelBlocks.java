/*
 * Registers the workbench and terminal blocks plus a BlockItem for each. The blocks go into BLOCKS
 * here, while their items go into PatternParcelItems.ITEMS, so both registers have to be attached
 * to the mod event bus for either block to appear in an inventory. Each item supplier calls get()
 * on its block only when item registration runs, which comes after blocks are registered.
 */
package net.mcreator.patternparcel.registry;

import net.mcreator.patternparcel.block.ParcelTerminalBlock;
import net.mcreator.patternparcel.block.ParcelWorkbenchBlock;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block registrations for the parcel workbench and the AE2-network parcel terminal. Their
 * BlockItems are registered here too, into {@link PatternParcelItems#ITEMS}.
 */
public final class PatternParcelBlocks {
    private PatternParcelBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("pattern_parcel");

    /**
     * strength(2.0f) sets both hardness and blast resistance to 2.0; requiresCorrectToolForDrops
     * makes the block drop nothing when broken without a suitable tool.
     */
    public static final DeferredBlock<Block> PARCEL_WORKBENCH = BLOCKS.register("parcel_workbench",
            () -> new ParcelWorkbenchBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()));

    /**
     * Same strength, sound and tool rule as the workbench; only the map colour differs.
     */
    public static final DeferredBlock<Block> PARCEL_TERMINAL = BLOCKS.register("parcel_terminal",
            () -> new ParcelTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .strength(2.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()));

    /**
     * The lambda defers PARCEL_TERMINAL.get() until item registration, so declaring the item in
     * the same class as its block does not read the block too early.
     */
    public static final DeferredItem<Item> PARCEL_TERMINAL_ITEM = PatternParcelItems.ITEMS.register(
            "parcel_terminal",
            () -> new BlockItem(PARCEL_TERMINAL.get(), new Item.Properties()));

    public static final DeferredItem<Item> PARCEL_WORKBENCH_ITEM = PatternParcelItems.ITEMS.register(
            "parcel_workbench",
            () -> new BlockItem(PARCEL_WORKBENCH.get(), new Item.Properties()));
}
