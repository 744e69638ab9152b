package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for Bukkit's PluginManager: enables and disables plugins and hands events to their listeners. */
public class PluginManager {

	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		// Bukkit would also cancel the plugin's scheduled tasks; this only calls onDisable and
		// drops its listeners.
		plugin.onDisable();
		listeners.values().removeIf(plugin::equals);
	}
}
