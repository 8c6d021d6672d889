/*
 * Runs a parcel terminal on a test grid from filing to finish. start builds a powered grid with
 * two crafting CPUs and three processing patterns, then cables a terminal at POS. Each test stores
 * inputs, files a parcel directly or through the screen, ticks the host, and checks status,
 * reason, blocked-on stack, progress, storage, CPU use or pixels. A test that calls start again
 * with config lines replaces everything the BeforeEach call made.
 */
package net.mcreator.patternparcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.CpuSelectionMode;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.me.CraftingCpu;
import appeng.me.Grid;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.patternparcel.block.ParcelTerminalBlock;
import net.mcreator.patternparcel.block.ParcelTerminalBlockEntity;
import net.mcreator.patternparcel.block.ParcelTerminalBlockEntity.Status;
import net.mcreator.patternparcel.client.GuiStyle;
import net.mcreator.patternparcel.craft.ParcelJobDispatcher.Failure;
import net.mcreator.patternparcel.item.PatternParcelItem;
import net.mcreator.patternparcel.menu.ParcelTerminalMenu;
import net.mcreator.patternparcel.parcel.ParcelContents;
import net.mcreator.patternparcel.registry.PatternParcelBlocks;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TerminalTest {
	private static final BlockPos POS = new BlockPos(-1, 64, 0);
	private TestHost host;
	private Grid grid;
	private CraftingCpu small;
	private CraftingCpu large;
	private ParcelTerminalBlockEntity terminal;

	/** A powered grid with two CPUs and the clay, stone and log patterns, cabled to a terminal; {@code config} is loaded first. */
	private void start(String... config) {
		// The config loads before the host and grid are built, so the terminal runs under these
		// values.
		TestHost.config(config);
		host = new TestHost(2);
		grid = new Grid(host.server);
		grid.setEnergy(1_000_000);
		small = grid.addCpu(256, 1, CpuSelectionMode.ANY);
		large = grid.addCpu(1024, 4, CpuSelectionMode.ANY);
		// 4 clay make 4 bricks per run, so 16 bricks take 4 runs and 16 clay; stone works the same
		// way, and 1 spruce log makes 4 planks.
		pattern(Items.CLAY_BALL, 4, Items.BRICKS, 4);
		pattern(Items.STONE, 4, Items.STONE_BRICKS, 4);
		pattern(Items.SPRUCE_LOG, 1, Items.SPRUCE_PLANKS, 4);
		terminal = host.place(POS, PatternParcelBlocks.PARCEL_TERMINAL.get());
		grid.cable(host.server.overworld(), POS);
	}

	@BeforeEach
	void startWithDefaults() {
		start();
	}

	private void pattern(Item in, int inCount, Item out, int outCount) {
		grid.addPattern(PatternDetailsHelper.encodeProcessingPattern(List.of(new GenericStack(AEItemKey.of(in), inCount)),
				List.of(new GenericStack(AEItemKey.of(out), outCount))));
	}

	private void store(Item item, long amount) {
		grid.getStorage().add(AEItemKey.of(item), amount);
	}

	private long stored(Item item) {
		return grid.getStorage().get(AEItemKey.of(item));
	}

	private static ItemStack parcel(Object... itemsAndAmounts) {
		List<GenericStack> entries = new ArrayList<>();
		for (int i = 0; i < itemsAndAmounts.length; i += 2) {
			// Arguments alternate an Item and an Integer amount; a long amount fails the Integer
			// cast.
			entries.add(new GenericStack(AEItemKey.of((Item) itemsAndAmounts[i]), (Integer) itemsAndAmounts[i + 1]));
		}
		ItemStack stack = new ItemStack(PatternParcelItems.PATTERN_PARCEL.get());
		PatternParcelItem.setContents(stack, new ParcelContents(entries, ""));
		return stack;
	}

	/**
	 * Starts the terminal without a menu or a click.
	 */
	private void file(ItemStack parcel) {
		terminal.getParcelSlot().setStackInSlot(0, parcel);
		terminal.start();
	}

	/** Ticks until the parcel is done or failed, at most {@code max} ticks. */
	private void runOut(int max) {
		// && binds tighter than ||, so the loop goes on while the status is NO_NETWORK whatever i
		// is; finished means any status declared at or after DONE.
		for (int i = 0; i < max && terminal.getStatus().ordinal() < Status.DONE.ordinal() || terminal.getStatus() == Status.NO_NETWORK; i++) {
			host.tick(1);
		}
	}

	@Test
	void aParcelFiledFromTheScreenIsCraftedLargestFirstIntoStorage() {
		store(Items.CLAY_BALL, 16);
		store(Items.STONE, 4);
		host.player.getInventory().add(parcel(Items.STONE_BRICKS, 4, Items.BRICKS, 16));
		host.use(POS);
		ParcelTerminalMenu view = (ParcelTerminalMenu) host.player.remote.containerMenu;
		// The parcel went to inventory slot 0, the first of the menu's last nine slots, so this
		// shift-clicks it into the terminal.
		host.mc.clickSlot(view.slots.size() - 9, true);
		host.mc.press("Start");
		assertEquals(Status.PLANNING, view.getStatus());
		host.tick(2);
		// The 16 bricks outrank the 4 stone bricks and take all 16 clay first.
		assertEquals(0, stored(Items.CLAY_BALL), "the largest entry went to a CPU first");
		assertEquals(4, stored(Items.STONE), "and only one new entry started per tick");
		assertTrue(terminal.getBlockState().getValue(ParcelTerminalBlock.CRAFTING));
		host.tick(1);
		assertEquals(Status.CRAFTING, view.getStatus());
		// Progress counts items, not entries; one of two entries done would read 50.
		assertEquals(20, view.getProgressPercent()); // the 4 stone bricks of 20 are in
		runOut(20);
		// Completed and total count entries, while the percent counts items.
		assertEquals(List.of(Status.DONE, 2, 2, 100), List.of(view.getStatus(), view.getCompleted(), view.getTotal(), view.getProgressPercent()));
		assertEquals(List.of(16L, 4L), List.of(stored(Items.BRICKS), stored(Items.STONE_BRICKS)));
		assertFalse(terminal.getBlockState().getValue(ParcelTerminalBlock.CRAFTING));
	}

	@Test
	void aNewEntryStartsOnlyWhileMoreThanTheReservedCpusAreFree() {
		start("reserveCpus = 1");
		store(Items.CLAY_BALL, 64);
		file(parcel(Items.BRICKS, 4, Items.BRICKS, 8, Items.BRICKS, 12));
		for (int i = 0; i < 30; i++) {
			host.tick(1);
			// With 2 CPUs and 1 reserved, a new entry needs both CPUs free, so at most one is busy
			// on any tick.
			assertTrue(grid.getCpus().stream().filter(ICraftingCPU::isBusy).count() <= 1);
		}
		assertEquals(Status.DONE, terminal.getStatus());
	}

	@Test
	void aFailedEntryOutranksAnInFlightOneInReasonAndBlockedOn() {
		store(Items.CLAY_BALL, 4);
		// No pattern outputs spruce logs, and the 8 bricks need 8 clay where only 4 are stored.
		file(parcel(Items.BRICKS, 8, Items.SPRUCE_LOG, 1));
		host.use(POS);
		host.tick(4);
		assertEquals(Status.CRAFTING, terminal.getStatus(), "the bricks still wait for clay");
		// The failed log entry sets the reason while the bricks entry is still in flight.
		assertEquals(Failure.NO_PATTERN, terminal.getReason());
		ParcelTerminalMenu view = (ParcelTerminalMenu) host.player.remote.containerMenu;
		assertEquals(Failure.NO_PATTERN, view.getReason());
		assertEquals(new GenericStack(AEItemKey.of(Items.SPRUCE_LOG), 1), view.getBlockedOn());
	}

	@Test
	void aShortEntryReplansUpToTheRetryCountThenFailsNamingTheMissingIngredient() {
		start("shortageRetries = 2", "shortageRetryTicks = 5");
		file(parcel(Items.BRICKS, 8));
		host.tick(12); // plans on ticks 1, 7 and 13; each shortfall shows the tick after
		assertEquals(Status.CRAFTING, terminal.getStatus());
		assertEquals(Failure.MISSING_INGREDIENT, terminal.getReason());
		host.tick(2);
		// Tick 14 follows the third plan at tick 13; with both retries used, this shortfall fails
		// the parcel.
		assertEquals(Status.FAILED, terminal.getStatus());
		// 8 bricks at 4 per run need 2 runs, so 8 clay.
		assertEquals(new GenericStack(AEItemKey.of(Items.CLAY_BALL), 8), terminal.getBlockedOn());
	}

	@Test
	void busyOrOfflineCpusKeepThePlanWaitingWhileTooSmallOrCanceledFail() throws Exception {
		start("cpuRetryTicks = 2");
		store(Items.CLAY_BALL, 64);
		file(parcel(Items.BRICKS, 64));
		store(Items.STONE, 8);
		host.tick(1);
		for (int i = 0; i < 2; i++) { // someone else's jobs take both CPUs
			// Two outside jobs of 4 stone bricks each use the 8 stored stone and take one CPU
			// each.
			grid.submitJob(grid.beginCraftingCalculation(null, null, AEItemKey.of(Items.STONE_BRICKS), 4, CalculationStrategy.REPORT_MISSING_ITEMS).get(),
					null, null, false, IActionSource.ofMachine(() -> null));
		}
		host.tick(1);
		assertEquals(List.of(Status.WAITING_FOR_CPU, Failure.CPU_BUSY), List.of(terminal.getStatus(), terminal.getReason()));
		small.online = false;
		large.online = false;
		// Three ticks span a retry at the 2-tick interval, and that retry now sees both CPUs
		// offline.
		host.tick(3);
		assertEquals(List.of(Status.WAITING_FOR_CPU, Failure.CPU_OFFLINE), List.of(terminal.getStatus(), terminal.getReason()));
		large.online = true;
		host.tick(5);
		assertEquals(Status.CRAFTING, terminal.getStatus());
		large.cancelJob();
		host.tick(1);
		// A canceled job fails the parcel instead of leaving it waiting.
		assertEquals(List.of(Status.FAILED, 0), List.of(terminal.getStatus(), terminal.getCompletedCount()));
		assertEquals(64, stored(Items.CLAY_BALL), "the canceled job's clay is back");

		small.online = true;
		store(Items.CLAY_BALL, 600);
		file(parcel(Items.BRICKS, 600)); // 150 runs need more bytes than either CPU has
		host.tick(3);
		// A CPU that is too small fails the parcel at once, whereas busy or offline CPUs only keep
		// the plan waiting.
		assertEquals(List.of(Status.FAILED, Failure.CPU_TOO_SMALL), List.of(terminal.getStatus(), terminal.getReason()));
	}

	@Test
	void stopCancelsTheJobsAndClearHandsTheParcelBackOrDropsIt() {
		store(Items.CLAY_BALL, 64);
		host.use(POS);
		file(parcel(Items.BRICKS, 64));
		host.tick(3);
		host.mc.press("Stop");
		assertEquals(Status.IDLE, terminal.getStatus());
		assertFalse(small.isBusy());
		assertEquals(64, stored(Items.CLAY_BALL));
		// Indices 0 to 35 cover the main inventory and the hotbar; with all of them filled, Clear
		// has no room, so the parcel drops into the world.
		for (int i = 0; i < 36; i++) {
			host.player.getInventory().setItem(i, new ItemStack(Items.STONE));
		}
		host.mc.press("Clear");
		assertTrue(terminal.getParcelSlot().getStackInSlot(0).isEmpty());
		assertEquals(PatternParcelItems.PATTERN_PARCEL.get(), host.server.overworld().droppedItems.get(0).getItem());
	}

	@Test
	void redstoneRefilesEveryDelayAndAutoStartStartsOnInsert() {
		start("repeatDelayTicks = 10");
		store(Items.SPRUCE_LOG, 10);
		terminal.getParcelSlot().setStackInSlot(0, parcel(Items.SPRUCE_PLANKS, 4));
		// Put in without redstone or a start, the parcel stays idle.
		host.tick(5);
		assertEquals(Status.IDLE, terminal.getStatus());
		host.place(POS.relative(net.minecraft.core.Direction.UP), Blocks.REDSTONE_BLOCK);
		host.tick(25);
		// Each filing makes 4 planks from 1 log, so 8 planks means two filings.
		assertEquals(8, stored(Items.SPRUCE_PLANKS), "filed at once, then again after the delay");

		start("autoStartOnInsert = true");
		host.use(POS);
		host.player.getInventory().add(parcel(Items.SPRUCE_PLANKS, 4));
		host.tick(1);
		host.mc.clickSlot(host.player.containerMenu.slots.size() - 9, true);
		// There is no Start press here: with autoStartOnInsert on, inserting the parcel is enough.
		assertEquals(Status.PLANNING, terminal.getStatus());
	}

	@Test
	void withoutCableOrPowerARunningTerminalShowsNoNetworkAndResumes() {
		store(Items.CLAY_BALL, 4);
		file(parcel(Items.BRICKS, 4));
		grid.uncable(POS);
		host.tick(2);
		assertEquals(Status.NO_NETWORK, terminal.getStatus());
		grid.cable(host.server.overworld(), POS);
		// With the cable back but zero energy, the terminal still shows NO_NETWORK.
		grid.setEnergy(0);
		host.tick(2);
		assertEquals(Status.NO_NETWORK, terminal.getStatus());
		grid.setEnergy(1000);
		// runOut keeps ticking through NO_NETWORK, so the run resumes and finishes.
		runOut(10);
		assertEquals(Status.DONE, terminal.getStatus());
	}

	@Test
	void aTerminalSavedMidRunKeepsItsStateAndFinishesAfterReload() {
		store(Items.CLAY_BALL, 16);
		file(parcel(Items.BRICKS, 16, Items.SPRUCE_LOG, 1));
		host.tick(4);
		host.server.saveAndReload();
		// The reload makes a new block entity, so the field is fetched again.
		terminal = (ParcelTerminalBlockEntity) host.server.overworld().getBlockEntity(POS);
		assertEquals(List.of(Status.CRAFTING, Failure.NO_PATTERN, new GenericStack(AEItemKey.of(Items.SPRUCE_LOG), 1), 2),
				List.of(terminal.getStatus(), terminal.getReason(), terminal.getBlockedOn(), terminal.getEntryCount()));
		assertTrue(small.isBusy());
		host.tick(2);
		// The log entry fails and the bricks entry completes: 16 of 17 items is 94.1 percent,
		// shown as 94.
		assertEquals(List.of(Status.FAILED, 1, 94), List.of(terminal.getStatus(), terminal.getCompletedCount(), terminal.getProgressPercent()));
		assertEquals(16, stored(Items.BRICKS));
	}

	@Test
	void theScreenDrawsTheProgressBarAndTheStatusInItsColour() {
		store(Items.CLAY_BALL, 4);
		host.use(POS);
		file(parcel(Items.BRICKS, 4));
		runOut(10);
		host.tick(1);
		var screen = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) host.mc.screen;
		var image = host.mc.render(0, 0).image();
		int left = screen.getGuiLeft();
		int top = screen.getGuiTop();
		// Coordinates are GUI pixels times GuiGraphics.SCALE, and & 0xFFFFFF drops the alpha; the
		// full bar must colour the point 158 past left + 8.
		assertEquals(0xBFF0FA, image.getRGB((left + 8 + 158) * GuiGraphics.SCALE, (top + 48) * GuiGraphics.SCALE) & 0xFFFFFF);
		// Any pixel of 0x00AA00 passes if it lies in a band 8 to 60 GUI pixels across and 18 image
		// pixels tall from top + 58, so the exact place of the text does not matter.
		assertTrue(java.util.stream.IntStream.range(8 * GuiGraphics.SCALE, 60 * GuiGraphics.SCALE).anyMatch(x -> java.util.stream.IntStream
				.range(0, 18).anyMatch(y -> (image.getRGB(left * GuiGraphics.SCALE + x, (top + 58) * GuiGraphics.SCALE + y) & 0xFFFFFF) == 0x00AA00)));
		assertEquals(GuiStyle.PANEL, image.getRGB((left + 4) * GuiGraphics.SCALE, (top + 4) * GuiGraphics.SCALE));
	}
}
