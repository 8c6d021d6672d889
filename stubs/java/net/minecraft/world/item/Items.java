// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	public static final Item CLAY_BALL = register("clay_ball");
	public static final Item BRICKS = register("bricks");
	public static final Item STONE = register("stone");
	public static final Item STONE_BRICKS = register("stone_bricks");
	public static final Item SAND = register("sand");
	public static final Item SANDSTONE = register("sandstone");
	public static final Item SPRUCE_LOG = register("spruce_log");
	public static final Item SPRUCE_PLANKS = register("spruce_planks");
	private Items() {}

	private static Item register(String name) {
		// Block-named items here are plain Items, not block items as in Minecraft.
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
	}
}
