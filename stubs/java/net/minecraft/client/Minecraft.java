// Stand-in for Minecraft's client: player, game mode, screen, font, shift state.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;
	@Nullable public LocalPlayer player;
	public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
	@Nullable public Screen screen;
	public final Font font = new Font();
	/** Whether the player holds shift, as the host sets it. */
	public boolean shiftDown;
	private final int guiWidth;
	private final int guiHeight;

	public Minecraft(int guiWidth, int guiHeight) {
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) { screen.init(this, guiWidth, guiHeight); }
	}

	public void tick() {
		if (screen != null) { screen.tick(); }
	}
}
