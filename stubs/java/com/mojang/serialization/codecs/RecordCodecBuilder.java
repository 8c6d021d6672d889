// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	private static CompoundTag compound(Object data) {
		if (!(data instanceof CompoundTag tag)) { throw new IllegalArgumentException("Not a compound: " + data); }
		return tag;
	}

	public static final class Instance<O> {
		/**
		 * Only two-field groups exist here, while DataFixerUpper's Instance.group accepts up to
		 * sixteen fields.
		 */
		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
			return new P2<>(first, second);
		}
	}

	public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
		public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> factory) {
			return Codec.of(value -> {
				CompoundTag tag = new CompoundTag();
				first.field.encode(first.getter.apply(value), tag);
				second.field.encode(second.getter.apply(value), tag);
				return tag;
			}, data -> factory.apply(first.field.decode(compound(data)), second.field.decode(compound(data))));
		}
	}
}
