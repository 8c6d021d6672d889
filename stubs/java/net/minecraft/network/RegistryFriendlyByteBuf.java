// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/**
 * Built with no arguments on a growable byte array, unlike Minecraft's class, which wraps a Netty
 * buffer and carries registry access.
 */
public class RegistryFriendlyByteBuf {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public RegistryFriendlyByteBuf writeByte(int value) {
		if (writerIndex == data.length) { data = Arrays.copyOf(data, data.length * 2); }
		data[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) { throw new IndexOutOfBoundsException("Read past the end of the buffer"); }
		return data[readerIndex++];
	}

	public RegistryFriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }

	public RegistryFriendlyByteBuf writeVarLong(long value) {
		while ((value & ~0x7FL) != 0) {
			writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		return writeByte((int) value);
	}

	public long readVarLong() {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 64) { throw new IllegalStateException("VarLong too big"); }
			byte b = readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) { return value; }
		}
	}

	public RegistryFriendlyByteBuf writeVarInt(int value) { return writeVarLong(value & 0xFFFFFFFFL); }
	/**
	 * Accepts up to ten bytes here and keeps the low 32 bits, where Minecraft's VarInt reader
	 * throws once a value runs past five bytes.
	 */
	public int readVarInt() { return (int) readVarLong(); }

	public RegistryFriendlyByteBuf writeUtf(String text) { return writeUtf(text, 32767); }

	public RegistryFriendlyByteBuf writeUtf(String text, int maxLength) {
		if (text.length() > maxLength) {
			throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		for (byte b : bytes) { writeByte(b); }
		return this;
	}

	public String readUtf() { return readUtf(32767); }

	public String readUtf(int maxLength) {
		int length = readVarInt();
		if (length < 0 || length > maxLength * 3 || length > writerIndex - readerIndex) {
			throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
		}
		String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		if (text.length() > maxLength) {
			throw new IllegalArgumentException("The received string is longer than allowed: " + text.length() + " > " + maxLength);
		}
		return text;
	}

	public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) { return writeVarInt(pos.x()).writeVarInt(pos.y()).writeVarInt(pos.z()); }
	public BlockPos readBlockPos() { return new BlockPos(readVarInt(), readVarInt(), readVarInt()); }
}
