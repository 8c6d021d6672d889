// Stand-in for Minecraft's ServerLevel: ticks, saves and reloads block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }

	public void tickBlockEntities() {
		for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
			if (!be.isRemoved() && be.getBlockState().getBlock() instanceof EntityBlock block) { tick(block, be, be.getType()); }
		}
	}

	@SuppressWarnings("unchecked") private <T extends BlockEntity> void tick(EntityBlock block, BlockEntity be, BlockEntityType<T> type) {
		BlockEntityTicker<T> ticker = block.getTicker(this, be.getBlockState(), type);
		if (ticker != null) { ticker.tick(this, be.getBlockPos(), be.getBlockState(), (T) be); }
	}

	/**
	 * Saves every block entity and loads the blocks into a new level, as a chunk reload does: the old block
	 * entities unload, the new ones load their saved data before {@code onLoad}.
	 */
	public ServerLevel saveAndReload() {
		ServerLevel next = new ServerLevel(server);
		next.states.putAll(states);
		for (Map.Entry<BlockPos, BlockEntity> entry : blockEntities.entrySet()) {
			CompoundTag saved = entry.getValue().saveWithoutMetadata(registryAccess());
			entry.getValue().onChunkUnloaded();
			BlockState state = states.get(entry.getKey());
			BlockEntity loaded = ((EntityBlock) state.getBlock()).newBlockEntity(entry.getKey(), state);
			loaded.loadWithComponents(saved, next.registryAccess());
			loaded.setLevel(next);
			next.blockEntities.put(entry.getKey(), loaded);
		}
		next.blockEntities.values().forEach(BlockEntity::onLoad);
		return next;
	}
}
