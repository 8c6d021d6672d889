/*
 * Defines the workbench block: a boolean block-state property starting false, one
 * ParcelWorkbenchBlockEntity per placed block, and a server-side use that opens that entity's menu
 * with extra data for the client.
 */
package net.mcreator.patternparcel.block;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Parcel Workbench block. {@link #HAS_PATTERNS} shows whether its grid holds any pattern;
 * using the block opens the workbench menu.
 */
public class ParcelWorkbenchBlock extends Block implements EntityBlock {
	public static final BooleanProperty HAS_PATTERNS = BooleanProperty.create("has_patterns");

	public ParcelWorkbenchBlock(Properties properties) {
		super(properties);
		// Runs after createBlockStateDefinition, which the super constructor already called, so
		// the property exists here.
		registerDefaultState(stateDefinition.any().setValue(HAS_PATTERNS, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Without this, setValue on HAS_PATTERNS would throw because the property would not be
		// part of the state.
		builder.add(HAS_PATTERNS);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ParcelWorkbenchBlockEntity(pos, state);
	}

	/** Opens the menu with what the client menu reads: the position, the visible slot count and the label. */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ParcelWorkbenchBlockEntity be) {
			player.openMenu(be, buf -> {
				// The client reads these values back in this order, so the order of the writes
				// must stay as it is.
				buf.writeBlockPos(pos);
				// Sends the smaller of the two limits, so a configured maxEntries above
				// HARD_MAX_ENTRIES still sends HARD_MAX_ENTRIES.
				buf.writeVarInt(Math.min(PatternParcelConfig.maxEntries(), ParcelContents.HARD_MAX_ENTRIES));
				buf.writeUtf(be.getLabel(), ParcelWorkbenchBlockEntity.MAX_LABEL_LENGTH);
			});
		}
		// Gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
