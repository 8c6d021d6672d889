// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public final class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;
	private final A defaultValue;
	private final boolean optional;

	MapCodec(String name, Codec<A> codec, A defaultValue, boolean optional) {
		this.name = name;
		this.codec = codec;
		this.defaultValue = defaultValue;
		this.optional = optional;
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

	public void encode(A value, CompoundTag into) {
		if (!optional || !value.equals(defaultValue)) { into.put(name, codec.encode(value)); }
	}

	public A decode(CompoundTag from) {
		if (!from.contains(name)) {
			if (optional) { return defaultValue; }
			// DataFixerUpper reports a missing key as a DataResult error; this stub throws
			// instead.
			throw new IllegalArgumentException("No key " + name + " in " + from);
		}
		return codec.decode(from.get(name));
	}
}
