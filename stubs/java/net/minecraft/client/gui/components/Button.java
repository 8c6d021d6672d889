// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
	@Override public void onClick(double mouseX, double mouseY) { onPress.onPress(this); }

	@Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		boolean hovered = isMouseOver(mouseX, mouseY);
		// Drawn as flat filled rectangles, while Minecraft draws button sprites and centres
		// scrolled or clipped text.
		g.fill(x, y, x + width, y + height, 0xFF000000);
		g.fill(x + 1, y + 1, x + width - 1, y + height - 1, hovered ? 0xFF8890B0 : 0xFF6F6F6F);
		g.fill(x + 1, y + 1, x + width - 1, y + 2, 0xFFA8A8A8);
		var font = Minecraft.getInstance().font;
		g.drawString(font, message, x + (width - font.width(message)) / 2, y + (height - 8) / 2, 0xFFFFFF, true);
	}

	@FunctionalInterface
	public interface OnPress { void onPress(Button button); }

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() { return new Button(x, y, width, height, message, onPress); }
	}
}
