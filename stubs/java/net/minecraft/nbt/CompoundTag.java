// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Accepts any object; Minecraft's put takes only Tag values.
	 */
	public void put(String key, Object value) { values.put(key, value); }
	public void putString(String key, String value) { values.put(key, value); }
	public void putInt(String key, int value) { values.put(key, value); }
	public void putLong(String key, long value) { values.put(key, value); }
	public void putBoolean(String key, boolean value) { values.put(key, value); }
	public void putIntArray(String key, int[] value) { values.put(key, value); }
	public void putLongArray(String key, long[] value) { values.put(key, value); }

	public Object get(String key) { return values.get(key); }

	public boolean contains(String key) { return values.containsKey(key); }
	public boolean isEmpty() { return values.isEmpty(); }
	public Set<String> getAllKeys() { return values.keySet(); }
	public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
	/**
	 * The type argument is ignored; Minecraft returns an empty list when the stored list's element
	 * type differs.
	 */
	public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag tag ? tag : new ListTag(); }
	public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
	public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
	public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
	public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
	public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }
	public long[] getLongArray(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }
}
