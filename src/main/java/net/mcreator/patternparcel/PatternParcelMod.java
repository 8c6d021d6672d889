/*
 * Bootstraps the mod: the constructor attaches the deferred registers for data components, blocks,
 * items, creative tabs, block entities and menus to the mod event bus, registers the common
 * config, and subscribes two listeners that run later when the bus fires their events. The payload
 * listener wires two client-to-server payloads and one server-to-client payload, and common setup
 * only reports whether AE2 is present.
 */
package net.mcreator.patternparcel;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.network.BlockedOnPayload;
import net.mcreator.patternparcel.network.SetLabelPayload;
import net.mcreator.patternparcel.network.SetQuantityPayload;
import net.mcreator.patternparcel.registry.PatternParcelBlockEntities;
import net.mcreator.patternparcel.registry.PatternParcelBlocks;
import net.mcreator.patternparcel.registry.PatternParcelComponents;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.mcreator.patternparcel.registry.PatternParcelMenus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pattern Parcel entry point.
 *
 * The Parcel Terminal is an AE2 grid node offering
 * {@link appeng.api.networking.crafting.ICraftingRequester}; AE2 plans and runs the
 * crafting jobs it requests. Without AE2 the terminals have no grid and cannot be used.
 */
@Mod(PatternParcelMod.MODID)
public class PatternParcelMod {

	public static final String MODID = "pattern_parcel";
	public static final Logger LOGGER = LoggerFactory.getLogger(PatternParcelMod.class);

	public PatternParcelMod(IEventBus modEventBus, ModContainer modContainer) {
		// Registries.
		PatternParcelComponents.COMPONENTS.register(modEventBus);
		PatternParcelBlocks.BLOCKS.register(modEventBus);
		PatternParcelItems.ITEMS.register(modEventBus);
		PatternParcelItems.TABS.register(modEventBus);
		PatternParcelBlockEntities.BLOCK_ENTITIES.register(modEventBus);
		PatternParcelMenus.MENUS.register(modEventBus);

		// A COMMON config is loaded on both the client and the server.
		modContainer.registerConfig(ModConfig.Type.COMMON, PatternParcelConfig.SPEC);

		// Only subscribes here; the bus calls these handlers during its own lifecycle phases,
		// after construction.
		modEventBus.addListener(this::commonSetup);
		modEventBus.addListener(this::registerPayloads);
	}

	private void registerPayloads(RegisterPayloadHandlersEvent event) {
		// Both ends must register the same version string for these payloads to be accepted.
		var registrar = event.registrar("1");
		// playToServer payloads are sent by the client and handled on the server; playToClient is
		// the reverse.
		registrar.playToServer(SetQuantityPayload.TYPE, SetQuantityPayload.STREAM_CODEC, SetQuantityPayload::handle);
		registrar.playToServer(SetLabelPayload.TYPE, SetLabelPayload.STREAM_CODEC, SetLabelPayload::handle);
		registrar.playToClient(BlockedOnPayload.TYPE, BlockedOnPayload.STREAM_CODEC, BlockedOnPayload::handle);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// A missing AE2 is only logged as an error; loading is not aborted.
		var ae2 = ModList.get().getModContainerById("ae2");
		if (ae2.isPresent()) {
			LOGGER.info("Pattern Parcel loaded against AE2 {}", ae2.get().getModInfo().getVersion());
		} else {
			LOGGER.error("AE2 not found - Pattern Parcel cannot function without it.");
		}
	}
}
