// Stand-in for AE2's managed grid node: joins the grid cabled to its position.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class ManagedGridNode implements IManagedGridNode, IGridNode {
	private final Object owner;
	private final IGridNodeListener<Object> listener;
	double idlePowerUsage;
	BlockPos pos;
	private boolean created;
	private Grid grid;

	@SuppressWarnings("unchecked") public <T> ManagedGridNode(T owner, IGridNodeListener<? super T> listener) {
		this.owner = owner;
		this.listener = (IGridNodeListener<Object>) listener;
	}

	/**
	 * These setters drop the flags, in-world accessibility, tag name, services and visual item,
	 * while AE2's node keeps and uses them.
	 */
	@Override public IManagedGridNode setFlags(GridFlags... flags) { return this; }

	@Override public IManagedGridNode setIdlePowerUsage(double usagePerTick) {
		this.idlePowerUsage = usagePerTick;
		return this;
	}

	@Override public IManagedGridNode setInWorldNode(boolean accessible) { return this; }
	@Override public IManagedGridNode setTagName(String tagName) { return this; }
	@Override public <T> IManagedGridNode addService(Class<T> serviceClass, T service) { return this; }
	@Override public IManagedGridNode setVisualRepresentation(Item item) { return this; }

	@Override public void create(Level level, BlockPos blockPos) {
		created = true;
		pos = blockPos;
		Grid cabled = level instanceof ServerLevel server && blockPos != null ? Grid.cabledAt(server.getServer(), blockPos) : null;
		if (cabled != null) { join(cabled); }
	}

	void join(Grid joined) {
		leave();
		grid = joined;
		joined.connect(this);
		listener.onSaveChanges(owner, this);
	}

	void leave() {
		if (grid != null) {
			grid.disconnect(this);
			grid = null;
			listener.onSaveChanges(owner, this);
		}
	}

	@Override public void destroy() {
		created = false;
		leave();
	}

	@Override public IGridNode getNode() { return created ? this : null; }
	@Override public boolean isActive() { return created && grid != null && grid.isPowered(); }

	@Override public IGrid getGrid() { return grid; }

	/** The node keeps nothing of its own that outlives a reload: its grid is found again by its cable. */
	@Override public void saveToNBT(CompoundTag tag) {}
	@Override public void loadFromNBT(CompoundTag tag) {}
}
