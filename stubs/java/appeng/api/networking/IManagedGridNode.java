// Stand-in for AE2's IManagedGridNode.
package appeng.api.networking;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;

public interface IManagedGridNode {
	IManagedGridNode setFlags(GridFlags... flags);
	IManagedGridNode setIdlePowerUsage(double usagePerTick);
	IManagedGridNode setInWorldNode(boolean accessible);
	IManagedGridNode setTagName(String tagName);
	<T> IManagedGridNode addService(Class<T> serviceClass, T service);
	IManagedGridNode setVisualRepresentation(Item item);
	void create(Level level, BlockPos blockPos);
	void destroy();

	IGridNode getNode();
	boolean isActive();
	void saveToNBT(CompoundTag tag);
	void loadFromNBT(CompoundTag tag);
}
