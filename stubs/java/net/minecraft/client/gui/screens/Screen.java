// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<AbstractWidget> renderables = new ArrayList<>();
	protected Screen(Component title) { this.title = title; }
	public Component getTitle() { return title; }

	/**
	 * Reads the client's shiftDown field instead of the keyboard state Minecraft queries.
	 */
	public static boolean hasShiftDown() { return Minecraft.getInstance().shiftDown; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		init();
	}

	protected void init() {}

	public List<AbstractWidget> children() { return renderables; }

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return widget;
	}

	public void tick() {}

	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(guiGraphics, mouseX, mouseY, partialTick);
		for (AbstractWidget widget : renderables) { widget.render(guiGraphics, mouseX, mouseY, partialTick); }
	}

	public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Minecraft draws a gradient or blurred backdrop; this stub fills one translucent colour.
		guiGraphics.fill(0, 0, width, height, 0x80101010);
	}

	/** Presses the widget under the mouse and focuses it; a click elsewhere clears the focus. */
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		boolean handled = false;
		for (AbstractWidget widget : renderables) {
			boolean hit = !handled && widget.mouseClicked(mouseX, mouseY, button);
			widget.setFocused(hit);
			handled |= hit;
		}
		return handled;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

	public boolean charTyped(char codePoint, int modifiers) {
		return renderables.stream().anyMatch(w -> w.isFocused() && w.charTyped(codePoint, modifiers));
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		return renderables.stream().anyMatch(w -> w.isFocused() && w.keyPressed(keyCode, scanCode, modifiers));
	}
}
