// Stand-in for Minecraft's client: player, game mode, screen, font, shift state.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.Slot;

public class Minecraft {
	private static Minecraft instance;
	public LocalPlayer player;
	public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
	public Screen screen;
	public final Font font = new Font();
	public boolean shiftDown;
	private final int guiWidth;
	private final int guiHeight;

	public Minecraft(int guiWidth, int guiHeight) {
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) { screen.init(this, guiWidth, guiHeight); }
	}

	public void tick() {
		if (screen != null) { screen.tick(); }
	}

	/** Draws a frame of the open screen with the mouse at (x, y). */
	public GuiGraphics render(int mouseX, int mouseY) {
		GuiGraphics g = new GuiGraphics(guiWidth, guiHeight);
		screen.render(g, mouseX, mouseY, 0);
		return g;
	}

	/** The mouse moves to (x, y), a frame shows it there, and the button is pressed. */
	public void click(int mouseX, int mouseY, int button) {
		render(mouseX, mouseY);
		screen.mouseClicked(mouseX, mouseY, button);
	}

	public void scroll(int mouseX, int mouseY, double amount) {
		render(mouseX, mouseY);
		screen.mouseScrolled(mouseX, mouseY, 0, amount);
	}

	public void type(String text) {
		text.chars().forEach(c -> screen.charTyped((char) c, 0));
	}

	public void pressKey(int keyCode) {
		screen.keyPressed(keyCode, 0, 0);
	}

	/** Clicks slot {@code index} of the open container screen, holding shift when {@code shift}. */
	public void clickSlot(int index, boolean shift) {
		AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
		Slot slot = container.getMenu().slots.get(index);
		shiftDown = shift;
		click(container.getGuiLeft() + slot.x + 8, container.getGuiTop() + slot.y + 8, 0);
		shiftDown = false;
	}

	/** Clicks the widget of the open screen labelled {@code label}. */
	public void press(String label) {
		AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
		click(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2, 0);
	}
}
