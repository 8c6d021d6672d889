/*
 * Builds the client editor for a parcel workbench: a grid of input slots sized from the menu's
 * visible slot count, a quantity box with stepped buttons, an action row and a name box. Every
 * control shares the selected slot index. Clicks and scrolls over an input slot change it, and
 * each quantity edit goes through nudge or onTyped into send, which posts a SetQuantityPayload for
 * that slot. The server's value comes back through the menu, and containerTick copies it into the
 * box whenever the box is not focused.
 */
package net.mcreator.patternparcel.client;

import net.mcreator.patternparcel.block.ParcelWorkbenchBlockEntity;
import net.mcreator.patternparcel.menu.ParcelWorkbenchMenu;
import net.mcreator.patternparcel.network.SetLabelPayload;
import net.mcreator.patternparcel.network.SetQuantityPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Live parcel editor. Every change is pushed to the server immediately. A
 * quantity field, +/- step buttons and the mouse scroll wheel all feed the same
 * {@link SetQuantityPayload}. Apply-All sends the selected quantity with the
 * apply-to-all flag set; Assemble sends a menu button click.
 */
public class ParcelWorkbenchScreen extends AbstractContainerScreen<ParcelWorkbenchMenu> {

	/* Ordered smallest to largest; buttons render largest-first. */
	private static final int[] STEPS = {1, 4, 16, 64};

	private final int rows;
	private final int cols;

	/**
	 * Index into menu.slots of the slot being edited. Clicks and scrolling only ever set it to a
	 * value below getVisibleSlots(), and it starts at the first input slot.
	 */
	private int selected = 0;
	private EditBox amountField;
	private EditBox labelField;
	/**
	 * The first half holds the minus buttons (-64, -16, -4, -1) and the second half the plus
	 * buttons (+64, +16, +4, +1).
	 */
	private final Button[] stepButtons = new Button[STEPS.length * 2];

	public ParcelWorkbenchScreen(ParcelWorkbenchMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		cols = ParcelWorkbenchMenu.gridColumns(menu.getVisibleSlots());
		rows = ParcelWorkbenchMenu.gridRows(menu.getVisibleSlots(), cols);
		// The panel size must be set here rather than in init, because the inherited init centres
		// the panel by deriving leftPos and topPos from imageWidth and imageHeight.
		imageWidth = ParcelWorkbenchMenu.imageWidth(cols);
		imageHeight = ParcelWorkbenchMenu.imageHeight(rows);
		inventoryLabelY = ParcelWorkbenchMenu.inventoryLabelY(rows);
		titleLabelX = 8;
		inventoryLabelX = ParcelWorkbenchMenu.playerInvLeft(cols);
	}

	@Override
	protected void init() {
		super.init();
		int left = leftPos + 8;
		int step = ParcelWorkbenchMenu.STEP_PITCH;
		int bh = ParcelWorkbenchMenu.BTN_H;
		int fieldH = 16;

		/* Amount row: quantity box, then the - buttons (largest first); + buttons on the row below. */
		int fieldRow = topPos + ParcelWorkbenchMenu.editorFieldRowY(rows);
		amountField = new EditBox(font, left, fieldRow + 1, ParcelWorkbenchMenu.FIELD_W, fieldH, Component.empty());
		amountField.setMaxLength(6);
		// The responder is attached before setValue, so setting the initial value already runs
		// onTyped. That call sends nothing because the value equals the menu's quantity.
		amountField.setResponder(this::onTyped);
		amountField.setValue(String.valueOf(menu.getQuantity(selected)));
		addRenderableWidget(amountField);

		int x = left + ParcelWorkbenchMenu.FIELD_W + 6;
		for (int i = 0; i < STEPS.length; i++) {
			// With four steps, i = 0 gives index 3, so the row runs -64 down to -1. Because index
			// is a fresh local on each pass, each lambda captures its own step.
			int index = STEPS.length - 1 - i; // largest first
			stepButtons[i] = addRenderableWidget(Button.builder(
					Component.literal("-" + STEPS[index]),
					b -> nudge(-STEPS[index])).bounds(x, fieldRow, ParcelWorkbenchMenu.STEP_W, bh).build());
			x += step;
		}
		int plusRow = topPos + ParcelWorkbenchMenu.editorPlusRowY(rows);
		x = left + ParcelWorkbenchMenu.FIELD_W + 6;
		for (int i = 0; i < STEPS.length; i++) {
			int index = STEPS.length - 1 - i; // largest first
			stepButtons[STEPS.length + i] = addRenderableWidget(Button.builder(
					Component.literal("+" + STEPS[index]),
					b -> nudge(STEPS[index])).bounds(x, plusRow, ParcelWorkbenchMenu.STEP_W, bh).build());
			x += step;
		}

		/* Action row: Apply All then Assemble, together spanning the editor's full width. */
		int actionRow = topPos + ParcelWorkbenchMenu.editorActionRowY(rows);
		int usable = imageWidth - 16;
		// Two buttons and a 6-pixel gap share the usable width in roughly a 1:2 split. For
		// imageWidth 176, usable is 160, Apply All gets 154 / 3 = 51 and Assemble gets 160 - 6 -
		// 51 = 103.
		int applyW = (usable - 6) / 3;
		int assembleW = usable - 6 - applyW;
		// Apply All resends the menu's current quantity for the selected slot with applyToAll set.
		// It reads the menu value rather than the box, so a blank or half-typed box has no effect
		// on it.
		addRenderableWidget(Button.builder(
				Component.translatable("gui.pattern_parcel.apply_all"),
				b -> send(menu.getQuantity(selected), true))
				.bounds(left, actionRow, applyW, bh).build());
		addRenderableWidget(Button.builder(
				Component.translatable("gui.pattern_parcel.assemble"),
				b -> {
					// Assemble uses the vanilla container button-click path with the
					// BUTTON_ASSEMBLE id instead of a payload. The null checks skip the click when
					// there is no game mode.
					if (minecraft != null && minecraft.gameMode != null)
						minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ParcelWorkbenchMenu.BUTTON_ASSEMBLE);
				})
				.bounds(left + applyW + 6, actionRow, assembleW, bh).build());

		/* Custom-name box; every edit is sent to the server as typed. */
		int labelRow = topPos + ParcelWorkbenchMenu.labelRowY(rows);
		labelField = new EditBox(font, left, labelRow + 1, usable, fieldH,
				Component.translatable("gui.pattern_parcel.label"));
		labelField.setMaxLength(ParcelWorkbenchBlockEntity.MAX_LABEL_LENGTH);
		labelField.setHint(Component.translatable("gui.pattern_parcel.label_hint"));
		// The value is set before the responder is attached, so opening the screen does not send
		// the existing label back to the server.
		labelField.setValue(menu.getLabel());
		labelField.setResponder(text -> PacketDistributor.sendToServer(new SetLabelPayload(text)));
		addRenderableWidget(labelField);
	}

	/**
	 * Adds delta in long arithmetic, then clamps the result to [0, getMaxQuantity()]. For example,
	 * quantity 10 with the -16 button gives -6, which is sent as 0.
	 */
	private void nudge(int delta) {
		long next = (long) menu.getQuantity(selected) + delta;
		send((int) Math.clamp(next, 0L, menu.getMaxQuantity()), false);
	}

	private void onTyped(String text) {
		// A blank box, such as after deleting every digit, sends nothing, so the stored quantity
		// stays until a number is entered.
		if (text.isBlank()) {
			return;
		}
		try {
			// Parsing as a long and then clamping means an oversized entry such as 999999 is sent
			// as the maximum instead of failing. Text such as "-" alone lands in the catch and is
			// ignored.
			int value = (int) Math.clamp(Long.parseLong(text.trim()), 0L, menu.getMaxQuantity());
			// Skipping equal values stops the setValue calls in init, select and containerTick
			// from echoing the same quantity back to the server.
			if (value != menu.getQuantity(selected)) {
				send(value, false);
			}
		} catch (NumberFormatException ignored) {
			// mid-typing; wait for a valid number
		}
	}

	private void send(int amount, boolean applyToAll) {
		PacketDistributor.sendToServer(new SetQuantityPayload(selected, amount, applyToAll));
	}

	private void select(int slot) {
		selected = slot;
		// amountField is null until init has run.
		if (amountField != null) {
			amountField.setValue(String.valueOf(menu.getQuantity(slot)));
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (hoveredSlot != null) {
			// Only input slots, those with an index below getVisibleSlots(), become selected. The
			// click still goes to the inherited handler, so normal item moving keeps working.
			int index = menu.slots.indexOf(hoveredSlot);
			if (index >= 0 && index < menu.getVisibleSlots()) {
				select(index);
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (hoveredSlot != null && scrollY != 0) {
			int index = menu.slots.indexOf(hoveredSlot);
			if (index >= 0 && index < menu.getVisibleSlots()) {
				select(index);
				// One notch changes the amount by 1, or by 16 with Shift held. Scrolling up adds
				// and scrolling down subtracts, and returning true here means the inherited
				// handler never sees this scroll.
				int delta = Screen.hasShiftDown() ? STEPS[2] : STEPS[0];
				nudge(scrollY > 0 ? delta : -delta);
				return true;
			}
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public void containerTick() {
		super.containerTick();
		/* Mirror the server value into the box (unless the player is typing). */
		if (amountField != null && !amountField.isFocused()) {
			// This sync is skipped while the box has focus, so the server value never overwrites
			// typing. A blank or invalid entry left in the box is replaced once focus leaves.
			String current = String.valueOf(menu.getQuantity(selected));
			if (!amountField.getValue().equals(current)) {
				amountField.setValue(current);
			}
		}
	}

	@Override
	protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		int x = leftPos;
		int y = topPos;
		GuiStyle.panel(g, x, y, imageWidth, imageHeight);

		/* All slots, with the selected input slot highlighted. */
		for (int i = 0; i < menu.slots.size(); i++) {
			Slot slot = menu.slots.get(i);
			// The highlight also requires i to be below getVisibleSlots(), so only an input slot
			// is drawn as selected.
			GuiStyle.slot(g, x + slot.x, y + slot.y, i == selected && i < menu.getVisibleSlots());
		}

		/* Arrow beside the output slot. */
		Slot out = menu.slots.get(menu.getVisibleSlots());
		// The output slot is the entry right after the visible inputs in menu.slots. The arrow
		// takes its y from that slot and its x from the grid width.
		GuiStyle.arrow(g, x + ParcelWorkbenchMenu.arrowX(cols), y + out.y);
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		// Badges are drawn after the inherited render so they sit over slot items, and before
		// renderTooltip so tooltips stay on top.
		for (int i = 0; i < menu.getVisibleSlots(); i++) {
			Slot slot = menu.slots.get(i);
			GuiStyle.badge(g, font, leftPos + slot.x, topPos + slot.y, menu.getQuantity(i));
		}
		renderTooltip(g, mouseX, mouseY);
	}

	@Override
	protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
		super.renderLabels(g, mouseX, mouseY);
		// The bounds check means a selected index outside the slot list falls back to the
		// no-selection text, the same as an empty slot.
		ItemStack stack = selected < menu.slots.size() ? menu.slots.get(selected).getItem() : null;
		Component label = stack == null || stack.isEmpty()
				? Component.translatable("gui.pattern_parcel.no_selection")
				: stack.getHoverName();
		g.drawString(font, label, 8, ParcelWorkbenchMenu.editorNameY(rows), GuiStyle.TEXT, false);
	}
}
