package net.mcreator.patternparcel.client;

import net.mcreator.patternparcel.registry.PatternParcelMenus;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client setup: screen registrations. Subscribes on the {@code MOD} bus with
 * {@code value = Dist.CLIENT} so the dedicated server never loads these
 * client-only classes.
 */
@EventBusSubscriber(modid = "pattern_parcel", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PatternParcelClient {

	/**
	 * This class holds static event handlers only and is never instantiated.
	 */
	private PatternParcelClient() {
	}

	@SubscribeEvent
	static void registerScreens(RegisterMenuScreensEvent event) {
		// Binds each menu type to its screen factory so opening that menu on the client builds the
		// matching screen.
		event.register(PatternParcelMenus.PARCEL_WORKBENCH.get(),
				(menu, inventory, title) -> new ParcelWorkbenchScreen(menu, inventory, title));
		event.register(PatternParcelMenus.PARCEL_TERMINAL.get(),
				(menu, inventory, title) -> new ParcelTerminalScreen(menu, inventory, title));
	}

	@SubscribeEvent
	static void clientSetup(FMLClientSetupEvent event) {
	}
}
