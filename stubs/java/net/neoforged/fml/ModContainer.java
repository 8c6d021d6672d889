// Stand-in for NeoForge's ModContainer.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
	private record Info(String getModId, String getVersion, String getDisplayName) implements IModInfo {}
	private final IModInfo info;
	private final IEventBus eventBus = new EventBus();
	final List<ModConfig> configs = new ArrayList<>();
	public ModContainer(String modId, String version, String displayName) { this.info = new Info(modId, version, displayName); }
	public String getModId() { return info.getModId(); }
	public IModInfo getModInfo() { return info; }
	public IEventBus getEventBus() { return eventBus; }
	/**
	 * Only records the config in this stub, unlike NeoForge, which also loads it from file.
	 */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(new ModConfig(type, spec, getModId())); }
}
