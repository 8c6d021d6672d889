// Stand-in for AE2's StorageHelper: re-ties a saved crafting link to its job.
package appeng.api.storage;

import appeng.api.networking.crafting.ICraftingLink;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.me.CraftingLink;

import net.minecraft.nbt.CompoundTag;

public final class StorageHelper {
	private StorageHelper() {}

	public static ICraftingLink loadCraftingLink(CompoundTag tag, ICraftingRequester requester) {
		return CraftingLink.load(tag, requester);
	}
}
