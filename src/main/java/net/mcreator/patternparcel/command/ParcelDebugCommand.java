/*
 * Registers a /patternparcel command with two subcommands that hand test items to the running
 * player: debug gives a filled parcel and patterns gives four AE2 processing patterns. Both
 * handlers reject sources that are not a ServerPlayer with a failure message and result 0, and
 * otherwise return 1. An item the player's inventory cannot take is dropped rather than discarded.
 */
package net.mcreator.patternparcel.command;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.item.PatternParcelItem;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Debug-only commands, usable only by operators (permission level 2) while
 * {@code debugCommands} is enabled in the config.
 */
@EventBusSubscriber(modid = "pattern_parcel")
public final class ParcelDebugCommand {

	private ParcelDebugCommand() {
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		// The requires check sits on the root literal, so both subcommands need permission level 2
		// and debugCommands() to be true.
		event.getDispatcher().register(Commands.literal("patternparcel")
				.requires(src -> src.hasPermission(2) && PatternParcelConfig.debugCommands())
				.then(Commands.literal("debug")
						.executes(ParcelDebugCommand::giveSampleParcel))
				.then(Commands.literal("patterns")
						.executes(ParcelDebugCommand::giveSamplePatterns)));
	}

	/**
	 * Gives the player four sample AE2 <strong>processing</strong> patterns:
	 * <ul>
	 *   <li>Clay Ball ×4 → Bricks ×4</li>
	 *   <li>Stone ×4 → Stone Bricks ×4</li>
	 *   <li>Sand ×4 → Sandstone ×1</li>
	 *   <li>Spruce Log ×1 → Spruce Planks ×4</li>
	 * </ul>
	 */
	private static int giveSamplePatterns(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		// Console and command-block sources have no player entity, so the command fails here
		// before anything is created.
		if (!(source.getEntity() instanceof ServerPlayer player)) {
			source.sendFailure(Component.literal("Only players can use this command."));
			return 0;
		}

		// Each call encodes one pattern, so four calls match the count in the success message.
		givePattern(player, Items.CLAY_BALL, 4, Items.BRICKS, 4);
		givePattern(player, Items.STONE, 4, Items.STONE_BRICKS, 4);
		givePattern(player, Items.SAND, 4, Items.SANDSTONE, 1);
		givePattern(player, Items.SPRUCE_LOG, 1, Items.SPRUCE_PLANKS, 4);

		source.sendSuccess(() -> Component.literal("Gave 4 sample processing patterns."), false);
		return 1;
	}

	private static void givePattern(ServerPlayer player, Item in, int inCount, Item out, int outCount) {
		// Each pattern holds exactly one input stack and one output stack. For example, the sand
		// call encodes 4 sand in and 1 sandstone out.
		ItemStack pattern = PatternDetailsHelper.encodeProcessingPattern(
				List.of(new GenericStack(AEItemKey.of(in), inCount)),
				List.of(new GenericStack(AEItemKey.of(out), outCount)));
		// When add returns false, the pattern is dropped into the world by the player instead, so
		// it is not lost.
		if (!player.getInventory().add(pattern)) {
			player.drop(pattern, false);
		}
	}

	private static int giveSampleParcel(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!(source.getEntity() instanceof ServerPlayer player)) {
			source.sendFailure(Component.literal("Only players can use this command."));
			return 0;
		}

		// Four entries under the label Brick Palette. GenericStack amounts are longs, hence the L
		// suffixes, and the success message reports entries().size(), here 4.
		ParcelContents contents = new ParcelContents(List.of(
				new GenericStack(AEItemKey.of(Items.BRICKS), 64L),
				new GenericStack(AEItemKey.of(Items.STONE_BRICKS), 32L),
				new GenericStack(AEItemKey.of(Items.SANDSTONE), 32L),
				new GenericStack(AEItemKey.of(Items.SPRUCE_LOG), 64L)),
				"Brick Palette");

		ItemStack stack = PatternParcelItems.PATTERN_PARCEL.get().getDefaultInstance();
		// The contents are written onto a fresh default parcel stack before it reaches the
		// inventory, so the player receives it already filled.
		PatternParcelItem.setContents(stack, contents);
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false);
		}

		source.sendSuccess(() -> Component.literal(
				"Gave a sample parcel with " + contents.entries().size() + " entries."), false);
		return 1;
	}
}
