// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

public class Font {
	/**
	 * Measures with AWT sans-serif, not Minecraft's glyphs.
	 */
	final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
	private final FontRenderContext context = new FontRenderContext(null, true, true);
	public int width(String text) { return (int) Math.ceil(awtFont.getStringBounds(text, context).getWidth()); }
	public int width(Component text) { return width(text.getString()); }
}
