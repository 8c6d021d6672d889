// Stand-in for Minecraft's ChatFormatting: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
	DARK_GREEN(0x00AA00), DARK_AQUA(0x00AAAA), DARK_RED(0xAA0000), GRAY(0xAAAAAA), DARK_GRAY(0x555555);
	private final int color;
	ChatFormatting(int color) { this.color = color; }
	public Integer getColor() { return color; }
}
