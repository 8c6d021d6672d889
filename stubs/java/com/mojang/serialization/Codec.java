// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ListTag;

public interface Codec<A> {
	Codec<String> STRING = of(value -> value, data -> {
		if (!(data instanceof String text)) { throw new IllegalArgumentException("Not a string: " + data); }
		return text;
	});
	/**
	 * DataFixerUpper encodes through DynamicOps into a DataResult; here encode returns the
	 * NBT-style object directly.
	 */
	Object encode(A value);

	/** Reads a value back; throws an {@link IllegalArgumentException} when the data doesn't fit. */
	A decode(Object data);

	static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
		return new Codec<>() {
			@Override public Object encode(A value) { return encoder.apply(value); }
			@Override public A decode(Object data) { return decoder.apply(data); }
		};
	}

	default Codec<List<A>> listOf() {
		return of(list -> {
			ListTag tag = new ListTag();
			list.forEach(value -> tag.add(encode(value)));
			return tag;
		}, data -> {
			if (!(data instanceof ListTag tag)) { throw new IllegalArgumentException("Not a list: " + data); }
			List<A> list = new ArrayList<>();
			tag.forEach(entry -> list.add(decode(entry)));
			return List.copyOf(list);
		});
	}

	default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, null, false); }
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, defaultValue, true); }
}
