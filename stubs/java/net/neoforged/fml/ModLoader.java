// Stand-in for NeoForge's mod loader (FML): builds the mods and runs the load events.
package net.neoforged.fml;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.ids.AECreativeTabIds;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
	public static final String AE2_VERSION = "19.0.0-stand-in";
	private static boolean loaded;
	private static Path configDir;
	private ModLoader() {}

	/** Loads every mod on the classpath once per JVM; configs come from {@code <gameDir>/config}. */
	public static synchronized void load(Path gameDir) {
		if (loaded) { return; }
		loaded = true;
		configDir = gameDir.resolve("config");
		try {
			bootstrap();
			for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
				loadModsOf(url);
			}
		} catch (IOException | URISyntaxException | ReflectiveOperationException e) { throw new IllegalStateException("Loading mods failed", e); }
		ModList.get().mods.add(new ModContainer("ae2", AE2_VERSION, "Applied Energistics 2"));
		for (Map.Entry<ResourceKey<?>, Registry<?>> registry : BuiltInRegistries.REGISTRIES.entrySet()) {
			@SuppressWarnings("unchecked")
			var key = (ResourceKey<? extends Registry<?>>) registry.getKey();
			postToMods(new RegisterEvent(key, registry.getValue()));
		}
		loadConfigs();
		postToMods(new RegisterCapabilitiesEvent());
		postToMods(new RegisterPayloadHandlersEvent());
		postToMods(new FMLCommonSetupEvent());
		// Client setup is posted unconditionally here, right after common setup, whereas NeoForge
		// posts FMLClientSetupEvent only on the physical client.
		postToMods(new FMLClientSetupEvent());
		postToMods(new RegisterMenuScreensEvent());
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab));
			tab.buildContents(output -> postToMods(new BuildCreativeModeTabContentsEvent(key, output)));
		}
	}

	public static void loadConfigs() {
		for (ModContainer mod : ModList.get().mods) { mod.configs.forEach(config -> config.load(configDir)); }
	}

	/** The vanilla and AE2 entries: the items and block the mod names, AE2's pattern item and main tab. */
	private static void bootstrap() throws IllegalAccessException {
		MethodHandles.lookup().ensureInitialized(Items.class);
		MethodHandles.lookup().ensureInitialized(Blocks.class);
		MethodHandles.lookup().ensureInitialized(PatternDetailsHelper.class);
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, AECreativeTabIds.MAIN.location(),
				CreativeModeTab.builder().title(Component.translatable("itemGroup.ae2.main")).build());
	}

	private static void postToMods(Event event) { ModList.get().mods.forEach(mod -> mod.getEventBus().post(event)); }

	/** Builds the mods a mods.toml lists from the {@code @Mod} and {@code @EventBusSubscriber} classes of its classpath root. */
	private static void loadModsOf(URL modsToml) throws IOException, URISyntaxException, ReflectiveOperationException {
		List<ModContainer> mods = new ArrayList<>();
		try (InputStream in = modsToml.openStream()) {
			List<Config> entries = TomlFormat.instance().createParser().parse(in).get("mods");
			for (Config entry : entries) {
				mods.add(new ModContainer(entry.get("modId"), entry.getOrElse("version", "0"), entry.getOrElse("displayName", "")));
			}
		}
		ModList.get().mods.addAll(mods);
		Path root = Path.of(modsToml.toURI()).getParent().getParent();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
				classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
			}
		}
		for (ModContainer mod : mods) {
			IEventBus modBus = mod.getEventBus();
			for (Class<?> type : classes) {
				Mod entry = type.getAnnotation(Mod.class);
				if (entry != null && entry.value().equals(mod.getModId())) {
					// Only a public constructor taking exactly (IEventBus, ModContainer) is
					// accepted here; NeoForge also builds @Mod classes whose constructors take
					// other combinations of its allowed arguments, or none.
					type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
				}
			}
			for (Class<?> type : classes) {
				EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
				if (subscriber != null && subscriber.modid().equals(mod.getModId())) {
					(subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
				}
			}
		}
	}
}
