// Stand-in for NeoForge's event bus: listener types learnt with typetools.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private record Listener(Class<?> type, Consumer<Event> consumer) {}
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	@Override @SuppressWarnings("unchecked") public <T extends Event> void addListener(Consumer<T> listener) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		if (type == TypeResolver.Unknown.class) {
			throw new IllegalArgumentException("Cannot tell the event type of " + listener);
		}
		listeners.add(new Listener(type, (Consumer<Event>) listener));
	}

	@Override public void register(Object target) {
		// Takes only a Class and its static methods; NeoForge's bus also accepts an object and
		// registers its instance methods.
		for (Method method : ((Class<?>) target).getDeclaredMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
				method.setAccessible(true);
				listeners.add(new Listener(method.getParameterTypes()[0], event -> {
					try {
						method.invoke(null, event);
					} catch (IllegalAccessException | InvocationTargetException e) {
						throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
					}
				}));
			}
		}
	}

	/**
	 * Calls listeners in the order added, ignoring priority and cancellation, unlike NeoForge's
	 * bus.
	 */
	@Override public <T extends Event> T post(T event) {
		for (Listener listener : listeners) {
			if (listener.type().isInstance(event)) { listener.consumer().accept(event); }
		}
		return event;
	}
}
