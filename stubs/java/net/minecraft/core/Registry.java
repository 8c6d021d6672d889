// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		// Registration never freezes here; vanilla registries reject new entries once frozen.
		if (registry.byId.putIfAbsent(id, value) != null) {
			throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key);
		}
		registry.ids.put(value, id);
		return value;
	}

	public ResourceKey<? extends Registry<T>> key() { return key; }

	public ResourceLocation getKey(T value) { return ids.get(value); }

	public T get(ResourceLocation id) { return byId.get(id); }

	public Set<ResourceLocation> keySet() { return byId.keySet(); }
	@Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
