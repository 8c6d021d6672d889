// Stand-in for Minecraft's MutableComponent: a text with an optional colour.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final Object[] args;
	private ChatFormatting color;

	MutableComponent(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		// Only the last format is kept; vanilla merges each into the style, so colour and bold
		// stack.
		this.color = format;
		return this;
	}

	public ChatFormatting getColor() { return color; }

	@Override public String getString() {
		if (args == null) { return text; }
		String pattern = Language.getInstance().getOrDefault(text);
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		}
		try {
			return String.format(Locale.ROOT, pattern, resolved);
		} catch (IllegalFormatException e) { return pattern; }
	}
}
