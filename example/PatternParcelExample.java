import java.nio.file.Path;

import net.mcreator.patternparcel.config.PatternParcelConfig;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/**
 * The example host: plays Minecraft's part for one session of Pattern Parcel, the way a player would,
 * and prints what the game shows.
 */
public final class PatternParcelExample {
    private PatternParcelExample() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of("run"));

        section("Loaded mods");
        for (ModContainer mod : ModList.get().getMods()) {
            System.out.println("  " + mod.getModId() + " " + mod.getModInfo().getVersion() + " (" + mod.getModInfo().getDisplayName() + ")");
        }
        section("Registered by pattern_parcel");
        printRegistered("blocks", BuiltInRegistries.BLOCK);
        printRegistered("items", BuiltInRegistries.ITEM);
        printRegistered("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        printRegistered("menus", BuiltInRegistries.MENU);
        printRegistered("data components", BuiltInRegistries.DATA_COMPONENT_TYPE);
        section("Creative tabs");
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("  " + tab.getDisplayName().getString() + " (" + id + "): "
                    + tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList());
        }
        section("Config in force (run/config/pattern_parcel-common.toml)");
        System.out.printf("  maxEntries=%d maxEntryQuantity=%d terminalIdlePower=%s autoStartOnInsert=%s cpuRetryTicks=%d%n",
                PatternParcelConfig.maxEntries(), PatternParcelConfig.maxEntryQuantity(), PatternParcelConfig.terminalIdlePower(),
                PatternParcelConfig.autoStart(), PatternParcelConfig.cpuRetryTicks());
        System.out.printf("  shortageRetries=%d shortageRetryTicks=%d repeatDelayTicks=%d reserveCpus=%d prioritizeSpeed=%s enableDebugCommands=%s%n",
                PatternParcelConfig.shortageRetries(), PatternParcelConfig.shortageRetryTicks(), PatternParcelConfig.repeatDelayTicks(),
                PatternParcelConfig.reserveCpus(), PatternParcelConfig.prioritizeSpeed(), PatternParcelConfig.debugCommands());
    }

    private static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private static void printRegistered(String what, Registry<?> registry) {
        System.out.println("  " + what + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals("pattern_parcel")).toList());
    }
}
