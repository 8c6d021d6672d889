// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
		values.forEach(value -> value.spec = this);
	}

	public CommentedConfig defaults() {
		CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
		for (ConfigValue<?> value : values) {
			config.set(value.path, value.defaultValue);
			config.setComment(value.path, value.comment);
		}
		return config;
	}

	/** Takes each value from the file; one out of range or of the wrong type falls back to its default. */
	public void acceptConfig(UnmodifiableConfig config) {
		// A bad value falls back to its default only in memory here; NeoForge also corrects the
		// file and saves it.
		values.forEach(value -> value.accept(config.get(value.path)));
		loaded = true;
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final String path;
		private final T defaultValue;
		private final String comment;
		private final Function<Object, T> check;
		private ModConfigSpec spec;
		private T value;

		ConfigValue(String path, T defaultValue, String comment, Function<Object, T> check) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.comment = comment;
			this.check = check;
		}

		private void accept(Object raw) {
			T checked = raw == null ? null : check.apply(raw);
			value = checked != null ? checked : defaultValue;
		}

		@Override public T get() {
			if (spec == null || !spec.loaded) {
				throw new IllegalStateException("Cannot get config value before config is loaded.");
			}
			return value;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String path, int defaultValue, String comment, int min, int max) {
			super(path, defaultValue, comment, raw -> (raw instanceof Integer || raw instanceof Long)
					&& ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(String path, double defaultValue, String comment, double min, double max) {
			super(path, defaultValue, comment, raw -> raw instanceof Number n
					&& n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String path, boolean defaultValue, String comment) {
			super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment = "";

		public Builder comment(String... lines) {
			this.comment = String.join("\n", lines);
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = "";
			return value;
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path, defaultValue, comment + "\nRange: " + min + " ~ " + max, min, max));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path, defaultValue, comment + "\nRange: " + min + " ~ " + max, min, max));
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(path, defaultValue, comment));
		}

		public ModConfigSpec build() { return new ModConfigSpec(values); }
	}
}
