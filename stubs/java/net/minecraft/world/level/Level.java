// Stand-in for Minecraft's Level: blocks and block entities by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
	private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
	protected final Map<BlockPos, BlockState> states = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	public final List<ItemStack> droppedItems = new ArrayList<>();
	private final boolean isClientSide;
	protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }
	public boolean isClientSide() { return isClientSide; }
	public HolderLookup.Provider registryAccess() { return REGISTRIES; }

	public BlockState getBlockState(BlockPos pos) { return states.get(pos); }

	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	/**
	 * Sets a block. A new state of the same block keeps the block entity and updates its cached state;
	 * another block removes it, and an entity block gets a new one, loaded into this level.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = states.put(pos, state);
		BlockEntity be = blockEntities.get(pos);
		if (old != null && old.getBlock() == state.getBlock() && be != null) {
			be.setBlockState(state);
			return true;
		}
		if (be != null) { blockEntities.remove(pos).setRemoved(); }
		if (state.getBlock() instanceof EntityBlock entityBlock && (be = entityBlock.newBlockEntity(pos, state)) != null) {
			be.setLevel(this);
			blockEntities.put(pos, be);
			be.onLoad();
		}
		return true;
	}

	/** True when a neighbour is a redstone block. */
	public boolean hasNeighborSignal(BlockPos pos) {
		for (Direction direction : Direction.values()) {
			BlockState neighbour = states.get(pos.relative(direction));
			if (neighbour != null && neighbour.getBlock() == Blocks.REDSTONE_BLOCK) { return true; }
		}
		return false;
	}

	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
		BlockEntity be = getBlockEntity(pos);
		return be == null ? null : capability.getCapability(this, pos, be.getBlockState(), be, context);
	}
}
