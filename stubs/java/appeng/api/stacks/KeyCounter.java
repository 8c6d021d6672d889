// Stand-in for AE2's KeyCounter: amounts per key, iterated as entries.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Iterator;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
	private final Object2LongLinkedOpenHashMap<AEKey> amounts = new Object2LongLinkedOpenHashMap<>();

	public void add(AEKey key, long amount) {
		long total = amounts.getLong(key) + amount;
		// A total of zero drops the key here; AE2's KeyCounter keeps it until removeZeros.
		if (total == 0) {
			amounts.removeLong(key);
		} else { amounts.put(key, total); }
	}

	public void remove(AEKey key, long amount) { add(key, -amount); }
	public void addAll(KeyCounter other) { other.forEach(e -> add(e.getKey(), e.getLongValue())); }
	public long get(AEKey key) { return amounts.getLong(key); }
	public boolean isEmpty() { return amounts.isEmpty(); }
	@Override public Iterator<Object2LongMap.Entry<AEKey>> iterator() { return amounts.object2LongEntrySet().iterator(); }
}
