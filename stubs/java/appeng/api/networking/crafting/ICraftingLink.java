// Stand-in for AE2's ICraftingLink.
package appeng.api.networking.crafting;

import net.minecraft.nbt.CompoundTag;

public interface ICraftingLink {
	boolean isCanceled();
	boolean isDone();
	void cancel();
	void writeToNBT(CompoundTag tag);
}
