// Stand-in for NeoForge's IEventBus: listeners by event type, and posting.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/** Adds a listener for the event type its consumer takes. */
	<T extends Event> void addListener(Consumer<T> listener);

	/** Adds each static {@link SubscribeEvent} method of the given class. */
	void register(Object target);
	<T extends Event> T post(T event);
}
