// Stand-in for NeoForge's IEventBus: listeners by event type, and posting.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
	<T extends Event> void addListener(Consumer<T> listener);

	void register(Object target);
	<T extends Event> T post(T event);
}
