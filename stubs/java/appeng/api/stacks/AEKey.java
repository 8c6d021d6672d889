// Stand-in for AE2's AEKey: what a grid stores and crafts.
package appeng.api.stacks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AEKey {
	public abstract ResourceLocation getId();
	public abstract Component getDisplayName();
	public String formatAmount(long amount, AmountFormat format) { return format.format(amount); }
	@Override public String toString() { return getId().toString(); }
}
