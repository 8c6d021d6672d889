// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
			StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
	public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL =
			StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
	public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	private ByteBufCodecs() {}

	public static StreamCodec<RegistryFriendlyByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((buf, text) -> buf.writeUtf(text, maxLength), buf -> buf.readUtf(maxLength));
	}

	public static <B extends RegistryFriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
		return StreamCodec.of((buf, value) -> {
			buf.writeBoolean(value.isPresent());
			value.ifPresent(v -> codec.encode(buf, v));
		}, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
	}

	public static <B extends RegistryFriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
		return codec -> StreamCodec.of((buf, list) -> {
			// Oversized lists throw IllegalArgumentException here; vanilla throws EncoderException
			// when writing and DecoderException when reading.
			if (list.size() > maxSize) {
				throw new IllegalArgumentException("List too big (" + list.size() + " > " + maxSize + ")");
			}
			buf.writeVarInt(list.size());
			list.forEach(v -> codec.encode(buf, v));
		}, buf -> {
			int size = buf.readVarInt();
			if (size < 0 || size > maxSize) {
				throw new IllegalArgumentException("List too big (" + size + " > " + maxSize + ")");
			}
			List<V> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) { list.add(codec.decode(buf)); }
			return list;
		});
	}
}
