/*
 * Runs one scripted session of the Pattern Parcel mod in-process, acting as the player and
 * printing what each step shows. main goes straight through. It loads the mods from the run folder
 * and prints what the mod registered and the config in force. It then joins a player and works the
 * Parcel Workbench, a Parcel Terminal cabled to a small ME grid, and a run of the debug parcel,
 * saving screenshots along the way. The static mc and server fields are set in main and read by
 * every helper that ticks, renders or reads the screen. Each tick advances the server before the
 * client, so a printed client view reflects the server's latest work.
 */
import appeng.api.config.CpuSelectionMode;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.me.Grid;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.mcreator.patternparcel.registry.PatternParcelBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/**
 * The example host: plays Minecraft's part for one session of Pattern Parcel, the way a player would,
 * and prints what the game shows.
 */
public final class PatternParcelExample {
	private static final Path RUN = Path.of("run");
	private static Minecraft mc;
	private static MinecraftServer server;

	private PatternParcelExample() {}

	public static void main(String[] args) throws Exception {
		Path config = RUN.resolve("config/pattern_parcel-common.toml");
		Files.deleteIfExists(config); // a fresh install: the loader writes the defaults
		ModLoader.load(RUN);

		section("Loaded mods");
		for (ModContainer mod : ModList.get().getMods()) {
			System.out.println("  " + mod.getModId() + " " + mod.getModInfo().getVersion() + " (" + mod.getModInfo().getDisplayName() + ")");
		}
		section("Registered by pattern_parcel");
		printRegistered("blocks", BuiltInRegistries.BLOCK);
		printRegistered("items", BuiltInRegistries.ITEM);
		printRegistered("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
		printRegistered("menus", BuiltInRegistries.MENU);
		section("Creative tabs");
		for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
			System.out.println("  " + tab.getDisplayName().getString() + " (" + id + "): "
					+ tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList());
		}
		section("Config in force (run/config/pattern_parcel-common.toml)");
		System.out.printf("  maxEntries=%d maxEntryQuantity=%d terminalIdlePower=%s autoStartOnInsert=%s cpuRetryTicks=%d%n",
				PatternParcelConfig.maxEntries(), PatternParcelConfig.maxEntryQuantity(), PatternParcelConfig.terminalIdlePower(),
				PatternParcelConfig.autoStart(), PatternParcelConfig.cpuRetryTicks());
		System.out.printf("  shortageRetries=%d shortageRetryTicks=%d repeatDelayTicks=%d reserveCpus=%d prioritizeSpeed=%s enableDebugCommands=%s%n",
				PatternParcelConfig.shortageRetries(), PatternParcelConfig.shortageRetryTicks(), PatternParcelConfig.repeatDelayTicks(),
				PatternParcelConfig.reserveCpus(), PatternParcelConfig.prioritizeSpeed(), PatternParcelConfig.debugCommands());

		server = new MinecraftServer();
		mc = new Minecraft(400, 290);
		ServerPlayer player = server.join(mc, 2);
		player.setPos(0.5, 64, 0.5);
		ServerLevel level = server.overworld();

		section("Commands");
		command(player, "/patternparcel patterns");
		System.out.println("  (the server owner turns enableDebugCommands on in the config)");
		// The text replace only matches because the file was regenerated from defaults at start.
		// If that line is written any other way, the file is saved back unchanged and the setting
		// keeps its current value.
		Files.writeString(config, Files.readString(config).replace("enableDebugCommands = false", "enableDebugCommands = true"));
		// Re-reading the configs is what puts the edited value in force for the commands that
		// follow.
		ModLoader.loadConfigs();
		// Run from the server's own command source, this goes straight to the dispatcher, so none
		// of its feedback is echoed; the command helper prints only the player's new chat lines.
		server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/patternparcel patterns");
		command(player, "/patternparcel patterns");
		System.out.println("  inventory: " + java.util.stream.IntStream.range(0, 4)
				.mapToObj(i -> describe(player.getInventory().getItem(i))).collect(Collectors.joining(", ")));

		section("Parcel Workbench");
		BlockPos workbench = new BlockPos(1, 64, 0);
		level.setBlock(workbench, PatternParcelBlocks.PARCEL_WORKBENCH.get().defaultBlockState(), Block.UPDATE_ALL);
		level.getBlockState(workbench).useWithoutItem(level, player, new BlockHitResult(workbench));
		System.out.println("  opened: " + mc.screen.getClass().getSimpleName() + " \"" + screen().getTitle().getString() + "\"");
		ParcelWorkbenchMenu menu = (ParcelWorkbenchMenu) screen().getMenu();
		// Menu slots run in this order: the visible grid slots, one output slot at index
		// getVisibleSlots(), 27 main-inventory slots, then the hotbar. That makes this the menu
		// index of hotbar slot 0.
		int firstHotbar = menu.getVisibleSlots() + 1 + 27;
		for (int i = 0; i < 4; i++) { mc.clickSlot(firstHotbar + i, true); }
		// Each action is followed by one tick so the server handles it and the client receives the
		// result before anything is printed.
		tick(1);
		System.out.println("  shift-clicked the 4 patterns in; block state: " + level.getBlockState(workbench));
		printWorkbench(menu);
		mc.clickSlot(0, false);
		mc.clickSlot(0, false);
		tick(1);
		mc.press("");
		// Three backspaces remove at most three characters, so a previous value longer than that
		// would keep its leading digits in front of 48.
		for (int i = 0; i < 3; i++) { mc.pressKey(EditBox.KEY_BACKSPACE); }
		mc.type("48");
		tick(1);
		mc.press("+16");
		tick(1);
		Slot sand = menu.slots.get(2);
		// Scroll coordinates are screen pixels: the GUI origin plus the slot's offset plus 8, the
		// centre of a 16-pixel slot. Menu slot 2 is the third grid slot, which is why the message
		// says slot 3.
		mc.scroll(screen().getGuiLeft() + sand.x + 8, screen().getGuiTop() + sand.y + 8, 1);
		tick(1);
		mc.press("Parcel name");
		mc.type("  Starter Kit  ");
		tick(1);
		// The label is read back from the server block entity's saved data, so it shows what the
		// server kept from the padded name rather than what the client typed.
		System.out.println("  clicked slot 1 (it picks the pattern up, a second click puts it back), typed 48, pressed +16,\n  scrolled up over slot 3, typed a name; the server keeps \""
				+ level.getBlockEntity(workbench).saveWithoutMetadata(level.registryAccess()).getString("Label") + "\"");
		printWorkbench(menu);
		mc.press("Assemble");
		tick(1);
		System.out.println("  assembled: " + describe(menu.slots.get(menu.getVisibleSlots()).getItem()));
		saveScreenshot("workbench.png", 0, 0);
		mc.clickSlot(menu.getVisibleSlots(), true);
		// player.remote is the client-side player and slot 8 is the last hotbar slot, so the
		// tooltip is built from the client's copy of the stack.
		ItemStack parcel = player.remote.getInventory().getItem(8);
		System.out.println("  shift-clicked the parcel out; the client shows it as:");
		parcel.getTooltipLines(Item.TooltipContext.EMPTY, player.remote, TooltipFlag.NORMAL)
				.forEach(line -> System.out.println("    " + line.getString()));
		player.closeContainer();

		section("ME network and Parcel Terminal");
		Grid grid = new Grid(server);
		grid.setEnergy(10_000);
		// Submission keeps the idle CPUs with enough bytes and, unless power is prioritized, takes
		// the one with the fewest co-processors. So a 200-byte plan goes to the 256-byte CPU and a
		// 300-byte plan to the 1024-byte one.
		grid.addCpu(256, 1, CpuSelectionMode.ANY);
		grid.addCpu(1024, 4, CpuSelectionMode.ANY);
		command(player, "/patternparcel patterns");
		for (int i = 0; i < 4; i++) {
			grid.addPattern(player.getInventory().removeItem(i, 1)); // into the network's pattern provider
		}
		store(grid, Items.CLAY_BALL, 64, Items.STONE, 16, Items.SAND, 4, Items.SPRUCE_LOG, 8);
		System.out.println("  grid: 2 CPUs, the 4 sample patterns, energy 10000; storage: " + storage(grid));
		BlockPos terminal = new BlockPos(-1, 64, 0);
		level.setBlock(terminal, PatternParcelBlocks.PARCEL_TERMINAL.get().defaultBlockState(), Block.UPDATE_ALL);
		// The terminal block must be placed first, because cable looks up the grid node at this
		// position and joins it to the grid right away.
		grid.cable(level, terminal);
		level.getBlockState(terminal).useWithoutItem(level, player, new BlockHitResult(terminal));
		ParcelTerminalMenu view = (ParcelTerminalMenu) screen().getMenu();
		// The last menu slot is hotbar slot 8, where the parcel was shift-clicked out of the
		// workbench.
		mc.clickSlot(view.slots.size() - 1, true);
		mc.press("Start");
		printTerminal(0, view);
		// The loop always ticks once. It then stops when the terminal reports no entries or a
		// status whose ordinal is 4 or more, so it depends on the order of that enum's constants.
		for (int t = 1; view.getTotal() > 0 && (t == 1 || view.getStatus().ordinal() < 4); t++) {
			tick(1);
			if (t % 10 == 1) {
				printTerminal(t, view);
			}
			if (t == 2) {
				System.out.println("  block state: " + level.getBlockState(terminal));
			}
			if (t == 15) {
				// Reloading gives a new overworld object, so the level is fetched again and the
				// terminal reopened to get a current menu before printing.
				server.saveAndReload();
				level = server.overworld();
				level.getBlockState(terminal).useWithoutItem(level, player, new BlockHitResult(terminal));
				view = (ParcelTerminalMenu) screen().getMenu();
				ParcelWorkbenchBlockEntity bench = (ParcelWorkbenchBlockEntity) level.getBlockEntity(workbench);
				System.out.println("  tick 15: the world is saved and loaded again mid-run; the workbench keeps \"" + bench.getLabel()
						+ "\" and quantities " + java.util.stream.IntStream.range(0, 4).map(bench::getQuantity).boxed().toList());
				printTerminal(t, view);
			}
			if (t == 40) {
				saveScreenshot("terminal.png", 0, 0);
				store(grid, Items.SAND, 8);
				System.out.println("  (the player imports 8 Sand into the ME system)");
			}
		}
		printTerminal(0, view);
		System.out.println("  block state: " + level.getBlockState(terminal) + "; storage: " + storage(grid));
		mc.press("Clear");
		tick(1);
		System.out.println("  Clear: the parcel is back in inventory slot " + slotOf(player, "Starter Kit"));

		section("Filing the /patternparcel debug parcel");
		store(grid, Items.CLAY_BALL, 64, Items.STONE, 32, Items.SAND, 128);
		command(player, "/patternparcel debug");
		// size() - 9 is the menu index of hotbar slot 0, so adding the hotbar index picks that
		// slot. If the parcel isn't found, slotOf gives -1 and this lands one slot earlier, on the
		// last main-inventory slot.
		mc.clickSlot(view.slots.size() - 9 + slotOf(player, "Brick Palette"), true);
		mc.press("Start");
		for (int t = 1; t == 1 || view.getStatus().ordinal() < 4; t++) {
			tick(1);
			if (t % 20 == 1) {
				printTerminal(t, view);
			}
		}
		printTerminal(0, view);
		saveScreenshot("terminal-failed.png", 0, 0);
	}

	private static int slotOf(ServerPlayer player, String name) {
		// Only hotbar slots 0 to 8 are searched, matching on the end of each description; a miss
		// returns -1.
		return java.util.stream.IntStream.range(0, 9).filter(i -> describe(player.getInventory().getItem(i)).endsWith(name)).findFirst().orElse(-1);
	}

	private static void store(Grid grid, Object... itemsAndAmounts) {
		// Arguments come in item, amount pairs. An odd count throws
		// ArrayIndexOutOfBoundsException, and a value that is not an Item or Integer throws
		// ClassCastException.
		for (int i = 0; i < itemsAndAmounts.length; i += 2) {
			grid.getStorage().add(AEItemKey.of((Item) itemsAndAmounts[i]), (Integer) itemsAndAmounts[i + 1]);
		}
	}

	private static String storage(Grid grid) {
		StringBuilder out = new StringBuilder();
		grid.getStorage().forEach(e -> out.append(out.isEmpty() ? "" : ", ").append(e.getLongValue()).append(' ')
				.append(e.getKey().getDisplayName().getString()));
		return out.toString();
	}

	/** What the terminal screen shows: status, entries done, progress, reason and what it is blocked on. */
	private static void printTerminal(int tick, ParcelTerminalMenu view) {
		GenericStack blocked = view.getBlockedOn();
		// The reason at ordinal 0 and a null blocked stack both print nothing, so with neither set
		// the line ends at the percentage.
		System.out.printf("  %s%s, %d/%d done, %d%%%s%s%n", tick > 0 ? "tick " + tick + ": " : "", view.getStatus(), view.getCompleted(),
				view.getTotal(), view.getProgressPercent(), view.getReason().ordinal() == 0 ? "" : ", reason " + view.getReason(),
				blocked == null ? "" : ", blocked on " + blocked.amount() + " " + blocked.what().getDisplayName().getString());
	}

	private static AbstractContainerScreen<?> screen() { return (AbstractContainerScreen<?>) mc.screen; }

	private static void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			mc.tick();
		}
	}

	private static void command(ServerPlayer player, String command) {
		// The chat size before the command marks where new lines start, so only that command's
		// replies are printed.
		int seen = player.remote.chat.size();
		server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
		player.remote.chat.subList(seen, player.remote.chat.size()).forEach(line -> System.out.println("  [chat] " + line.getString()));
	}

	private static void printWorkbench(ParcelWorkbenchMenu menu) {
		System.out.println("  grid (client view): " + java.util.stream.IntStream.range(0, menu.getVisibleSlots())
				.filter(i -> menu.slots.get(i).hasItem())
				.mapToObj(i -> "#" + (i + 1) + " " + describe(menu.slots.get(i).getItem()) + " qty " + menu.getQuantity(i))
				.collect(Collectors.joining("; ")));
	}

	private static String describe(ItemStack stack) {
		if (stack.isEmpty()) { return "empty"; }
		// A null level is passed. A stack that is not an encoded pattern decodes to null and
		// prints as count and name, e.g. 4 Sand; a pattern prints as its name, an arrow, then its
		// primary output's amount and item.
		var pattern = appeng.api.crafting.PatternDetailsHelper.decodePattern(stack, null);
		String name = stack.getHoverName().getString();
		return pattern == null ? stack.getCount() + " " + name
				: name + " -> " + pattern.getPrimaryOutput().amount() + " " + pattern.getPrimaryOutput().what().getDisplayName().getString();
	}

	private static void saveScreenshot(String name, int mouseX, int mouseY) throws java.io.IOException {
		Path file = RUN.resolve("screenshots/" + name);
		Files.createDirectories(file.getParent());
		ImageIO.write(mc.render(mouseX, mouseY).image(), "png", file.toFile());
		System.out.println("  saved " + file);
	}

	private static void section(String title) {
		System.out.println();
		System.out.println("== " + title);
	}

	private static void printRegistered(String what, Registry<?> registry) {
		System.out.println("  " + what + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals("pattern_parcel")).toList());
	}
}
