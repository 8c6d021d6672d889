/*
 * Registers block-entity types for the workbench and terminal, each tied to one block from
 * PatternParcelBlocks. Each block is looked up with get() inside the supplier, so it is read only
 * when this registry fires, after block registration.
 */
package net.mcreator.patternparcel.registry;

import java.util.function.Supplier;

import net.mcreator.patternparcel.block.ParcelTerminalBlockEntity;
import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block-entity-type registrations for the workbench and terminal blocks.
 */
public final class PatternParcelBlockEntities {
    private PatternParcelBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "pattern_parcel");

    /**
     * build(null) passes no data-fixer type, so these block entities get no data-fixing on load.
     */
    public static final Supplier<BlockEntityType<ParcelWorkbenchBlockEntity>> PARCEL_WORKBENCH =
            BLOCK_ENTITIES.register("parcel_workbench",
                    () -> BlockEntityType.Builder
                            .of(ParcelWorkbenchBlockEntity::new, PatternParcelBlocks.PARCEL_WORKBENCH.get())
                            .build(null));

    /**
     * This type is the one PatternParcelCapabilities attaches the AE2 grid node host capability
     * to.
     */
    public static final Supplier<BlockEntityType<ParcelTerminalBlockEntity>> PARCEL_TERMINAL =
            BLOCK_ENTITIES.register("parcel_terminal",
                    () -> BlockEntityType.Builder
                            .of(ParcelTerminalBlockEntity::new, PatternParcelBlocks.PARCEL_TERMINAL.get())
                            .build(null));
}
