/*
 * Registers the data component that stores ParcelContents on parcel stacks. persistent(CODEC)
 * saves it with the stack and drops entries that fail to decode, while
 * networkSynchronized(STREAM_CODEC) sends it to clients with at most
 * ParcelContents.HARD_MAX_ENTRIES entries.
 */
package net.mcreator.patternparcel.registry;

import java.util.function.Supplier;

import net.mcreator.patternparcel.parcel.ParcelContents;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Data-component types stored on the parcel item stacks.
 */
public final class PatternParcelComponents {
    private PatternParcelComponents() {
    }

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "pattern_parcel");

    public static final Supplier<DataComponentType<ParcelContents>> PARCEL_CONTENTS =
            COMPONENTS.register("parcel_contents", () -> DataComponentType.<ParcelContents>builder()
                    .persistent(ParcelContents.CODEC)
                    .networkSynchronized(ParcelContents.STREAM_CODEC)
                    .build());
}
