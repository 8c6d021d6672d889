// Stand-in for Minecraft's GuiGraphics: draws into an image with Java2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	public static final int SCALE = 2;
	private final BufferedImage image;
	private final Graphics2D graphics;

	public GuiGraphics(int guiWidth, int guiHeight) {
		image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		graphics.scale(SCALE, SCALE);
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public BufferedImage image() { return image; }

	public void translate(int x, int y) { graphics.translate(x, y); }

	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void renderOutline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	/**
	 * The dropShadow flag is ignored here; Minecraft draws a darker offset copy of the text when
	 * it is true.
	 */
	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		if ((color & 0xFC000000) == 0) { color |= 0xFF000000; }
		graphics.setFont(font.awtFont);
		graphics.setColor(new Color(color, true));
		graphics.drawString(text, x, y + 7);
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		if (text instanceof MutableComponent styled && styled.getColor() != null) { color = styled.getColor().getColor(); }
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	/** An item as a plain square coloured after its id. */
	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) {
			int hash = stack.getItem().toString().hashCode();
			fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (hash & 0x7F7F7F) + 0x404040);
		}
	}

	public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.getCount() > 1) {
			String count = String.valueOf(stack.getCount());
			drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
		}
	}

	/**
	 * Minecraft moves a tooltip that would leave the screen; this stub always places it 12 right
	 * of and 12 above the mouse.
	 */
	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
		int width = lines.stream().mapToInt(font::width).max().orElse(0);
		int left = x + 12;
		int top = y - 12;
		fill(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
		renderOutline(left - 3, top - 3, width + 6, lines.size() * 10 + 4, 0x505000FF);
		for (int i = 0; i < lines.size(); i++) {
			drawString(font, lines.get(i), left, top + i * 10, i == 0 ? 0xFFFFFF : 0xAAAAAA, true);
		}
	}
}
