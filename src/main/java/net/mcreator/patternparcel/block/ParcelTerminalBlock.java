/*
 * Defines the terminal block: a boolean crafting state property, a block entity created on
 * placement, a server-only ticker and a use action. Each server tick calls the block entity's
 * serverTick. Using the block without an item opens the block entity as a menu and sends the
 * block's position along.
 */
package net.mcreator.patternparcel.block;

import net.mcreator.patternparcel.registry.PatternParcelBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Parcel Terminal block. {@link #CRAFTING} mirrors whether its terminal is filing a parcel;
 * using the block opens the terminal's menu.
 */
public class ParcelTerminalBlock extends Block implements EntityBlock {
	public static final BooleanProperty CRAFTING = BooleanProperty.create("crafting");

	public ParcelTerminalBlock(Properties properties) {
		super(properties);
		// Every placed terminal starts with crafting false, and nothing in this class sets it
		// later.
		registerDefaultState(stateDefinition.any().setValue(CRAFTING, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(CRAFTING);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ParcelTerminalBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Returning null on the client means only the server ticks terminals. The type check keeps
		// the cast below from ever receiving another kind of block entity.
		if (level.isClientSide() || type != PatternParcelBlockEntities.PARCEL_TERMINAL.get()) {
			return null;
		}
		return (tickLevel, pos, tickState, be) -> ((ParcelTerminalBlockEntity) be).serverTick();
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ParcelTerminalBlockEntity be) {
			// The block position goes to the client as extra data with the menu-open request.
			player.openMenu(be, buf -> buf.writeBlockPos(pos));
		}
		// Returns SUCCESS on the client and CONSUME on the server, even when no menu was opened.
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
