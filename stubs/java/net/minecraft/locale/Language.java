// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
	private static Language instance;
	private final Map<String, String> strings = new HashMap<>();

	private Language() {
		try {
			for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
				try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
					// Reads only en_us files; Minecraft loads the selected language over en_us.
					for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
						try (Reader reader = Files.newBufferedReader(file)) {
							strings.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
						}
					}
				}
			}
		} catch (IOException | URISyntaxException e) { throw new IllegalStateException("Cannot read the language files", e); }
	}

	public static synchronized Language getInstance() {
		if (instance == null) { instance = new Language(); }
		return instance;
	}

	public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
