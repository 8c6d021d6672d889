// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();
	public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

	/** Runs the command; throws an {@link IllegalArgumentException} when it is unknown, incomplete or not allowed. */
	public int execute(String input, S source) {
		Map<String, LiteralArgumentBuilder<S>> children = roots;
		LiteralArgumentBuilder<S> node = null;
		for (String word : input.trim().split(" +")) {
			node = children.get(word);
			if (node == null || !node.getRequirement().test(source)) {
				// Brigadier throws a checked CommandSyntaxException instead, and also supports
				// argument nodes; this stub matches literal words only.
				throw new IllegalArgumentException("Unknown or incomplete command");
			}
			children = node.getChildren();
		}
		if (node == null || node.getCommand() == null) { throw new IllegalArgumentException("Unknown or incomplete command"); }
		return node.getCommand().run(new CommandContext<>(source));
	}
}
