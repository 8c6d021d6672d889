// Stand-in for NeoForge's ModConfig.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
	public enum Type {
		/**
		 * Only COMMON exists in this stub; NeoForge also has CLIENT and SERVER config types.
		 */
		COMMON
	}

	private final Type type;
	private final ModConfigSpec spec;
	private final String modId;

	public ModConfig(Type type, ModConfigSpec spec, String modId) {
		this.type = type;
		this.spec = spec;
		this.modId = modId;
	}

	public String getFileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }

	/** Loads {@code <configDir>/<modid>-<type>.toml}, first writing it with the defaults when it is missing. */
	public void load(Path configDir) {
		Path file = configDir.resolve(getFileName());
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(configDir);
				try (Writer writer = Files.newBufferedWriter(file)) {
					TomlFormat.instance().createWriter().write(spec.defaults(), writer);
				}
			}
			try (Reader reader = Files.newBufferedReader(file)) {
				CommentedConfig config = TomlFormat.instance().createParser().parse(reader);
				spec.acceptConfig(config);
			}
		} catch (IOException e) { throw new IllegalStateException("Cannot load config " + file, e); }
	}
}
