package net.mcreator.patternparcel.registry;

import appeng.api.AECapabilities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers AE2's in-world grid node host capability against our terminal BE so the AE2 grid
 * can talk to it.
 */
@EventBusSubscriber(modid = "pattern_parcel", bus = EventBusSubscriber.Bus.MOD)
public final class PatternParcelCapabilities {
    private PatternParcelCapabilities() {
    }

    @SubscribeEvent
    static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The block entity itself is returned as the grid node host on every side, since the
        // context is ignored. The terminal block entity therefore has to implement that host
        // interface.
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST,
                PatternParcelBlockEntities.PARCEL_TERMINAL.get(),
                (be, ctx) -> be);
    }
}
