package net.mcreator.patternparcel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

/** The tests' host: loads the mod once, writes its config, and plays a server with one client player. */
final class TestHost {
	/**
	 * Every host shares this folder, and each config() call overwrites the same file.
	 */
	static final Path GAME_DIR = Path.of("target/test-run");
	final MinecraftServer server = new MinecraftServer();
	final Minecraft mc = new Minecraft(400, 290);
	final ServerPlayer player;

	/** A fresh server with a client player of the given permission level, standing at the origin. */
	TestHost(int permissionLevel) {
		player = server.join(mc, permissionLevel);
		player.setPos(0.5, 64, 0.5);
	}

	/** Writes the config file with these lines (every other value at its default) and loads it. */
	static void config(String... lines) {
		try {
			Files.createDirectories(GAME_DIR.resolve("config"));
			// The whole file is rewritten, so settings from an earlier call fall back to their
			// defaults.
			Files.writeString(GAME_DIR.resolve("config/pattern_parcel-common.toml"), String.join("\n", lines) + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ModLoader.load(GAME_DIR);
		ModLoader.loadConfigs();
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			mc.tick();
		}
	}

	/** Places the block and returns its block entity. */
	@SuppressWarnings("unchecked")
	<T> T place(BlockPos pos, Block block) {
		server.overworld().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
		// The caller picks T; a wrong type throws at the caller's assignment.
		return (T) server.overworld().getBlockEntity(pos);
	}

	void use(BlockPos pos) {
		server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player, new BlockHitResult(pos));
	}

	String chat() {
		// Each chat line is followed by a newline.
		return player.remote.chat.stream().map(c -> c.getString()).reduce("", (a, b) -> a + b + "\n");
	}
}
