// Stand-in for Minecraft's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY = imageHeight - 94;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int leftPos;
	protected int topPos;
	protected Slot hoveredSlot;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = playerInventory.getDisplayName();
	}

	public T getMenu() { return menu; }
	public int getGuiLeft() { return leftPos; }
	public int getGuiTop() { return topPos; }

	@Override protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			double x = mouseX - leftPos - slot.x;
			double y = mouseY - topPos - slot.y;
			if (x >= -1 && y >= -1 && x < 17 && y < 17) { return slot; }
		}
		return null;
	}

	@Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		hoveredSlot = findSlot(mouseX, mouseY);
		super.render(g, mouseX, mouseY, partialTick);
		// Minecraft also highlights the slot under the mouse; no highlight is drawn here.
		for (Slot slot : menu.slots) {
			g.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
			g.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
		}
		g.translate(leftPos, topPos);
		renderLabels(g, mouseX, mouseY);
		g.translate(-leftPos, -topPos);
		renderTooltip(g, mouseX, mouseY);
	}

	@Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(g, mouseX, mouseY, partialTick);
		renderBg(g, partialTick, mouseX, mouseY);
	}

	protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
		g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
		g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
	}

	protected void renderTooltip(GuiGraphics g, int x, int y) {
		if (hoveredSlot != null && hoveredSlot.hasItem()) {
			g.renderComponentTooltip(font, hoveredSlot.getItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL), x, y);
		}
	}

	/** A click the widgets don't take goes to the slot under the mouse: PICKUP, or QUICK_MOVE while shift is held. */
	@Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button)) { return true; }
		Slot slot = findSlot(mouseX, mouseY);
		// Minecraft treats a click outside the window as a throw to slot -999; here a click on no
		// slot does nothing.
		if (slot == null) { return false; }
		// Minecraft also handles drags, double-clicks, middle-click cloning and other click types;
		// only PICKUP and QUICK_MOVE exist here.
		minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, button,
				hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, minecraft.player);
		return true;
	}

	@Override public final void tick() {
		super.tick();
		containerTick();
	}

	protected void containerTick() {}
}
