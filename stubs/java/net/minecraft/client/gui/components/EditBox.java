// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	public static final int KEY_BACKSPACE = 259;
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private Consumer<String> responder;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) { setValue(value.substring(0, maxLength)); }
	}

	public void setResponder(Consumer<String> responder) { this.responder = responder; }
	public void setHint(Component hint) { this.hint = hint; }
	public String getValue() { return value; }

	public void setValue(String text) {
		value = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (responder != null) { responder.accept(value); }
	}

	@Override public boolean charTyped(char codePoint, int modifiers) {
		if (!isFocused() || value.length() >= maxLength || Character.isISOControl(codePoint)) { return false; }
		// Minecraft inserts at the cursor and replaces any selection; this stub has no cursor and
		// always appends.
		setValue(value + codePoint);
		return true;
	}

	@Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!isFocused() || keyCode != KEY_BACKSPACE || value.isEmpty()) { return false; }
		// Minecraft deletes before the cursor or removes the selection; here the last character
		// goes.
		setValue(value.substring(0, value.length() - 1));
		return true;
	}

	@Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		g.fill(x, y, x + width, y + height, 0xFF000000);
		int textY = y + (height - 8) / 2;
		if (value.isEmpty() && hint != null && !isFocused()) {
			g.drawString(font, hint, x + 4, textY, 0x707070, false);
		} else {
			int end = g.drawString(font, value, x + 4, textY, 0xE0E0E0, true);
			if (isFocused()) { g.drawString(font, "_", end, textY, 0xE0E0E0, true); }
		}
	}
}
