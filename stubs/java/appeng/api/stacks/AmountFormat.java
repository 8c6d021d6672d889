// Stand-in for AE2's AmountFormat: amounts in full, or shortened to fit a slot.
package appeng.api.stacks;

public enum AmountFormat {
	FULL, SLOT;

	String format(long amount) {
		if (this == FULL || amount < 10_000) { return String.format("%,d", amount); }
		return amount < 1_000_000 ? amount / 1000 + "k" : amount / 1_000_000 + "M";
	}
}
