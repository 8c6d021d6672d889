/*
 * Declares the mod's server-tunable limits and timings as NeoForge config values, then exposes
 * each one through a static accessor. All values are defined on one shared builder before SPEC is
 * built from it. Each accessor hands a method reference to orDefault together with a literal that
 * matches the spec default. Callers read plain ints, doubles and booleans, so they never touch the
 * spec values directly.
 */
package net.mcreator.patternparcel.config;

import java.util.function.Supplier;

import net.mcreator.patternparcel.parcel.ParcelContents;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Parcel config.
 *
 * <p>Every accessor goes through {@link #orDefault} so they keep working even if read
 * before config loading. A spec value can only be read once its config is loaded; rather
 * than throw there, fall back to the spec default.
 */
public final class PatternParcelConfig {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * members.
     */
    private PatternParcelConfig() {}

    /**
     * Each define call adds a key to this builder in declaration order. Static initializers run
     * top to bottom, so every value has to be declared above SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Kept between 1 and ParcelContents.HARD_MAX_ENTRIES, with a default of 9.
     */
    public static final ModConfigSpec.IntValue MAX_ENTRIES = BUILDER
            .comment("Maximum number of entries a parcel may hold.",
                    "Also determines the size of the Parcel Workbench grid, which is laid out",
                    "value must be a perfect square.")
            .defineInRange("maxEntries", 9, 1, ParcelContents.HARD_MAX_ENTRIES);

    /**
     * The upper bound 32767 equals Short.MAX_VALUE.
     */
    public static final ModConfigSpec.IntValue MAX_ENTRY_QUANTITY = BUILDER
            .comment("Maximum craft quantity for a single parcel entry.",
                    "Max: 32767 ")
            .defineInRange("maxEntryQuantity", 999, 1, 32767);

    public static final ModConfigSpec.DoubleValue TERMINAL_IDLE_POWER = BUILDER
            .comment("Idle AE/t drawn by the Parcel Terminal while connected to a network.")
            .defineInRange("terminalIdlePower", 1.0, 0.0, 100.0);

    public static final ModConfigSpec.BooleanValue AUTO_START = BUILDER
            .comment("Start crafting automatically when a parcel is inserted into a Parcel Terminal,",
                    "instead of waiting for the Start button. This behavior is able to be done via a redstone signal. ")
            .define("autoStartOnInsert", false);

    /**
     * The default of 20 ticks gives one CPU retry per second.
     */
    public static final ModConfigSpec.IntValue RETRY_TICKS = BUILDER
            .comment("Ticks between retry attempts while waiting for a free crafting CPU.",
                    "higher is better for servers. 20 ticks = 1 second.")
            .defineInRange("cpuRetryTicks", 20, 1, 1200);

    /**
     * With 0, the dispatcher's first shortage already fails the entry, because the pre-incremented
     * count of 1 exceeds 0. With 16, the seventeenth shortage fails it.
     */
    public static final ModConfigSpec.IntValue SHORTAGE_RETRIES = BUILDER
            .comment("If you are running into failed short resource, and have the inventory stocked, take out the parcel, increase this number, and relaunch game. ")
            .defineInRange("shortageRetries", 16, 0, 100);

    /**
     * The default of 100 ticks means five seconds pass between re-plans of a short entry.
     */
    public static final ModConfigSpec.IntValue SHORTAGE_RETRY_TICKS = BUILDER
            .comment("each attempt is a full recursive crafting calculation.")
            .defineInRange("shortageRetryTicks", 100, 1, 6000);

    public static final ModConfigSpec.IntValue REPEAT_DELAY_TICKS = BUILDER
            .comment("Ticks to wait before a Parcel Terminal held under a redstone signal re-runs",
                    "its parcel.")
            .defineInRange("repeatDelayTicks", 100, 1, 12000);

    public static final ModConfigSpec.IntValue RESERVE_CPUS = BUILDER
            .comment("Crafting CPUs to leave alone for everyone else.",
                    "A parcel will not start a new entry unless MORE than this many usable CPUs are free")
            .defineInRange("reserveCpus", 0, 0, 64);

    public static final ModConfigSpec.BooleanValue PRIORITIZE_SPEED = BUILDER
            .comment(" false (default): fewest co-processors first, smallest storage that fits. ",
                    " Keeps parcels off your fastest CPUs so they stay free for jobs you start by hand.",
                    "",
                    " true: most co-processors first. Parcels finish sooner and hog the good hardware.")
            .define("prioritizeSpeed", false);

    public static final ModConfigSpec.BooleanValue DEBUG_COMMANDS = BUILDER
            .comment("Registers the /patternparcel debug commands")
            .define("enableDebugCommands", false);

    /**
     * Built last so that it contains every value defined above. A value defined after this line
     * would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Catches only IllegalStateException, which is what the spec values throw before the config
     * loads. Any other exception from read still propagates to the caller.
     */
    private static <T> T orDefault(Supplier<T> read, T fallback) {
        try {
            return read.get();
        } catch (IllegalStateException notLoadedYet) {
            return fallback;
        }
    }

    /**
     * The fallback 9 repeats the defineInRange default, so change both together or the value will
     * differ before and after loading. The same pairing holds for every accessor below.
     */
    public static int maxEntries() {
        return orDefault(MAX_ENTRIES::get, 9);
    }

    public static int maxEntryQuantity() {
        return orDefault(MAX_ENTRY_QUANTITY::get, 999);
    }

    public static boolean autoStart() {
        return orDefault(AUTO_START::get, false);
    }

    public static int cpuRetryTicks() {
        return orDefault(RETRY_TICKS::get, 20);
    }

    public static int shortageRetries() {
        return orDefault(SHORTAGE_RETRIES::get, 16);
    }

    public static int shortageRetryTicks() {
        return orDefault(SHORTAGE_RETRY_TICKS::get, 100);
    }

    public static int repeatDelayTicks() {
        return orDefault(REPEAT_DELAY_TICKS::get, 100);
    }

    public static int reserveCpus() {
        return orDefault(RESERVE_CPUS::get, 0);
    }

    public static boolean prioritizeSpeed() {
        return orDefault(PRIORITIZE_SPEED::get, false);
    }

    public static boolean debugCommands() {
        return orDefault(DEBUG_COMMANDS::get, false);
    }

    /**
     * Reads a DoubleValue, so its fallback is the double literal 1.0 matching the spec default.
     */
    public static double terminalIdlePower() {
        return orDefault(TERMINAL_IDLE_POWER::get, 1.0);
    }
}
