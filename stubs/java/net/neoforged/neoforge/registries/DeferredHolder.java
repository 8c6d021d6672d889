// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<R> key;
	private T value;
	protected DeferredHolder(ResourceKey<R> key) { this.key = key; }
	public ResourceKey<R> getKey() { return key; }
	void bind(T value) { this.value = value; }

	/**
	 * The value comes only from bind, not from a registry lookup as in NeoForge.
	 */
	@Override public T get() {
		if (value == null) { throw new NullPointerException("Trying to access unbound value: " + key); }
		return value;
	}
}
