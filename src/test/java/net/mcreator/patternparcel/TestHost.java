package net.mcreator.patternparcel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModLoader;

/** The tests' host: loads the mod once, from a config file the tests write under target/test-run. */
final class TestHost {
    static final Path GAME_DIR = Path.of("target/test-run");

    private TestHost() {
    }

    /** Writes the config file with these lines (every other value at its default) and loads it. */
    static void config(String... lines) {
        try {
            Files.createDirectories(GAME_DIR.resolve("config"));
            Files.writeString(GAME_DIR.resolve("config/pattern_parcel-common.toml"), String.join("\n", lines) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.load(GAME_DIR);
        ModLoader.loadConfigs();
    }
}
