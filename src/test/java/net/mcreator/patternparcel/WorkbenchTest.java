/*
 * Exercises the parcel workbench through a host whose client player has permission level 2, with
 * debug commands on. The tests cover the sample commands and who may use them, shift-clicking
 * patterns in and out, screen edits of quantities and label with server-side clamping, assembling
 * a parcel, a reload, a parcel with an entry that cannot be decoded, and the screen's pixels. Most
 * tests start from workbenchWithPatterns.
 */
package net.mcreator.patternparcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.mcreator.patternparcel.block.ParcelWorkbenchBlock;
import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.mcreator.patternparcel.client.GuiStyle;
import net.mcreator.patternparcel.client.ParcelWorkbenchScreen;
import net.mcreator.patternparcel.network.SetQuantityPayload;
import net.mcreator.patternparcel.registry.PatternParcelBlocks;
import net.mcreator.patternparcel.registry.PatternParcelItems;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorkbenchTest {
	private static final BlockPos POS = new BlockPos(1, 64, 0);
	private TestHost host;

	@BeforeEach
	void start() {
		// Every test needs the debug commands, since workbenchWithPatterns gets its patterns from
		// one of them.
		TestHost.config("enableDebugCommands = true");
		host = new TestHost(2);
	}

	/**
	 * Runs the command as that host's player, so the permission level is that host's.
	 */
	private void run(TestHost on, String command) {
		on.server.getCommands().performPrefixedCommand(on.player.createCommandSourceStack(), command);
	}

	/** Opens a workbench and shift-clicks the four sample patterns in from the hotbar. */
	private ParcelWorkbenchBlockEntity workbenchWithPatterns() {
		run(host, "/patternparcel patterns");
		ParcelWorkbenchBlockEntity be = host.place(POS, PatternParcelBlocks.PARCEL_WORKBENCH.get());
		host.use(POS);
		for (int i = 0; i < 4; i++) {
			host.mc.clickSlot(hotbar(0) + i, true);
		}
		host.tick(1);
		return be;
	}

	/**
	 * The hotbar is the last nine slots of the open menu.
	 */
	private int hotbar(int slot) {
		return host.player.containerMenu.slots.size() - 9 + slot;
	}

	private List<Integer> quantities(ParcelWorkbenchBlockEntity be, int count) {
		return IntStream.range(0, count).map(be::getQuantity).boxed().toList();
	}

	private static List<String> tooltip(ItemStack stack) {
		return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	@Test
	void debugCommandsAnswerOnlyOpsWithTheSettingOnAndOnlyPlayers() {
		run(host, "/patternparcel patterns");
		run(host, "/patternparcel debug");
		// The patterns fill hotbar slots 0 to 3, and the parcel lands in slot 4.
		assertEquals("Gave 4 sample processing patterns.\nGave a sample parcel with 4 entries.\n", host.chat());
		assertTrue(PatternDetailsHelper.isEncodedPattern(host.player.getInventory().getItem(3)));
		assertEquals(List.of("Brick Palette", "4 entries", "64 x Bricks", "32 x Stone Bricks", "32 x Sandstone", "64 x Spruce Log"),
				tooltip(host.player.getInventory().getItem(4)));

		TestHost guest = new TestHost(0);
		run(guest, "/patternparcel patterns");
		// At permission level 0 the command is not offered at all.
		assertEquals("Unknown or incomplete command\n", guest.chat());
		List<Component> console = new ArrayList<>();
		// A level 4 source with no entity is refused as not a player.
		host.server.getCommands().performPrefixedCommand(new CommandSourceStack(console::add, 4, null), "/patternparcel debug");
		assertEquals("Only players can use this command.", console.get(0).getString());
		// With the setting off after a reload the command is gone, and slot 5, where a second
		// parcel would go, stays empty.
		TestHost.config("enableDebugCommands = false");
		run(host, "/patternparcel debug");
		assertTrue(host.chat().endsWith("Unknown or incomplete command\n"));
		assertTrue(host.player.getInventory().getItem(5).isEmpty());
	}

	@Test
	void shiftClickedPatternsGetTheirOutputAsQuantityAndNothingElseGoesIn() {
		ParcelWorkbenchBlockEntity be = workbenchWithPatterns();
		assertInstanceOf(ParcelWorkbenchScreen.class, host.mc.screen);
		// Each pattern slot starts at its pattern's output amount, and the empty fifth slot is 0.
		assertEquals(List.of(4, 4, 1, 4, 0), quantities(be, 5));
		assertTrue(be.getBlockState().getValue(ParcelWorkbenchBlock.HAS_PATTERNS));

		host.player.getInventory().setItem(4, new ItemStack(Items.STONE));
		host.tick(1);
		host.mc.clickSlot(hotbar(4), true);
		// Stone is not a pattern, so the shift-click leaves it in the hotbar.
		assertEquals(Items.STONE, host.player.getInventory().getItem(4).getItem());
		assertTrue(be.getInventory().getStackInSlot(4).isEmpty());

		for (int i = 0; i < 4; i++) {
			host.mc.clickSlot(i, true);
		}
		assertFalse(be.getBlockState().getValue(ParcelWorkbenchBlock.HAS_PATTERNS));
		// Taking the patterns out resets their quantities to 0.
		assertEquals(List.of(0, 0, 0, 0), quantities(be, 4));
	}

	@Test
	void quantitiesComeFromTheScreenAndTheServerClampsThem() {
		TestHost.config("enableDebugCommands = true", "maxEntryQuantity = 100");
		ParcelWorkbenchBlockEntity be = workbenchWithPatterns();
		host.mc.clickSlot(1, false); // picks the pattern up and selects the slot
		host.mc.clickSlot(1, false); // puts it back
		host.tick(1);
		host.mc.press("");
		// One backspace empties the 4 in the box before typing.
		host.mc.pressKey(EditBox.KEY_BACKSPACE);
		host.mc.type("30");
		host.tick(1);
		assertEquals(30, be.getQuantity(1));
		host.mc.press("+64");
		host.tick(1);
		host.mc.press("+16");
		host.tick(1);
		// 30 + 64 + 16 = 110, which is clamped to the maxEntryQuantity of 100.
		assertEquals(100, be.getQuantity(1));

		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.mc.screen;
		Slot third = screen.getMenu().slots.get(2);
		host.mc.shiftDown = true;
		host.mc.scroll(screen.getGuiLeft() + third.x + 8, screen.getGuiTop() + third.y + 8, 1);
		host.mc.shiftDown = false;
		host.tick(1);
		// One shift-scroll step over the third slot adds 16 to its 1, giving 17, and the edit box
		// follows that slot.
		assertEquals(17, be.getQuantity(2));
		assertEquals("17", ((EditBox) screen.children().get(0)).getValue());

		host.mc.press("Apply All");
		host.tick(1);
		// Every pattern slot gets 17, and the empty slot stays 0.
		assertEquals(List.of(17, 17, 17, 17, 0), quantities(be, 5));
		PacketDistributor.sendToServer(new SetQuantityPayload(0, 5000, false));
		// A raw payload asking for 5000 is clamped by the server as well.
		assertEquals(100, be.getQuantity(0));
	}

	@Test
	void theLabelIsTrimmedAndCappedAt32() {
		ParcelWorkbenchBlockEntity be = workbenchWithPatterns();
		host.mc.press("Parcel name");
		host.mc.type("  Brick Palette  ");
		assertEquals("Brick Palette", be.getLabel());
		for (int i = 0; i < 17; i++) {
			// The typed text, with two spaces on each side, is 17 characters.
			host.mc.pressKey(EditBox.KEY_BACKSPACE);
		}
		host.mc.type("x".repeat(31) + " yyyy");
		// Capped at 32, the text is 31 x's and a space, and trimming then drops the space.
		assertEquals("x".repeat(31), be.getLabel());
	}

	@Test
	void assembleMergesEqualOutputsSkipsSlotsPastTheCapAndWaitsForAnEmptyOutput() {
		TestHost.config("enableDebugCommands = true", "maxEntries = 4");
		ParcelWorkbenchBlockEntity be = workbenchWithPatterns();
		// Slot 3 now repeats the bricks pattern from slot 0, and slot 5 lies past the maxEntries
		// cap of 4.
		be.getInventory().setStackInSlot(3, be.getInventory().getStackInSlot(0).copy());
		be.getInventory().setStackInSlot(5, host.player.getInventory().getItem(3).copy());
		host.mc.press("Assemble");
		host.tick(1);
		host.mc.press("Apply All");
		// The parcel still fills the output slot, so another assemble returns false.
		assertFalse(be.assemble());

		host.mc.clickSlot(4, true);
		ItemStack parcel = host.player.remote.getInventory().getItem(8);
		// The two bricks entries merge into 4 + 4 = 8 and slot 5 is left out, giving 3 entries; an
		// empty label shows the item name.
		assertEquals(List.of("Pattern Parcel", "3 entries", "8 x Bricks", "4 x Stone Bricks", "1 x Sandstone"), tooltip(parcel));
		assertEquals(List.of("Pattern Parcel", "Empty parcel"), tooltip(new ItemStack(PatternParcelItems.PATTERN_PARCEL.get())));
	}

	@Test
	void theWorkbenchKeepsPatternsQuantitiesAndLabelOverAReload() {
		ParcelWorkbenchBlockEntity be = workbenchWithPatterns();
		be.setQuantity(1, 40);
		be.setLabel("Kit");
		host.server.saveAndReload();
		ParcelWorkbenchBlockEntity after = (ParcelWorkbenchBlockEntity) host.server.overworld().getBlockEntity(POS);
		// A different object shows the block entity really came back from saved data.
		assertNotSame(be, after);
		// The quantity of 40 set on slot 1 survives beside the output defaults.
		assertEquals(List.of(4, 40, 1, 4), quantities(after, 4));
		assertEquals("Kit", after.getLabel());
		assertTrue(ItemStack.matches(be.getInventory().getStackInSlot(3), after.getInventory().getStackInSlot(3)));
	}

	@Test
	void aParcelEntryThatCannotBeDecodedIsDroppedAndTheRestKept() {
		run(host, "/patternparcel debug");
		var registries = host.server.overworld().registryAccess();
		// No patterns were given here, so the debug parcel is in slot 0.
		CompoundTag saved = (CompoundTag) host.player.getInventory().getItem(0).save(registries, new CompoundTag());
		// List type 10 is NBT's compound tag; entry 1, the stone bricks, gets an id that no
		// registry holds.
		saved.getCompound("components").getCompound("pattern_parcel:parcel_contents").getList("entries", 10).getCompound(1)
				.putString("id", "minecraft:gone");
		// Decoding drops just that entry and keeps the other three.
		assertEquals(List.of("Brick Palette", "3 entries", "64 x Bricks", "32 x Sandstone", "64 x Spruce Log"),
				tooltip(ItemStack.parseOptional(registries, saved)));
	}

	@Test
	void theScreenDrawsThePanelTheSelectedSlotAndTheBadges() {
		workbenchWithPatterns();
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.mc.screen;
		BufferedImage image = host.mc.render(0, 0).image();
		int x = screen.getGuiLeft() + screen.getMenu().slots.get(0).x;
		int y = screen.getGuiTop() + screen.getMenu().slots.get(0).y;
		assertEquals(GuiStyle.PANEL, image.getRGB((screen.getGuiLeft() + 4) * GuiGraphics.SCALE, (screen.getGuiTop() + 4) * GuiGraphics.SCALE));
		assertEquals(GuiStyle.SELECTED, image.getRGB((x - 1) * GuiGraphics.SCALE, (y + 4) * GuiGraphics.SCALE));
		// & 0xC0C0C0 is 0 only when each colour channel is below 0x40, so the badge pixel must be
		// dark.
		assertEquals(0, image.getRGB((x + 16) * GuiGraphics.SCALE, (y + 9) * GuiGraphics.SCALE) & 0xC0C0C0);
		assertEquals(0x80101010, image.getRGB(0, 0)); // the dimmed world behind, drawn once
	}
}
