// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Holds every registered handler and calls them in priority order. */
public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler info, JavaPlugin plugin) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /** Registers each method marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, info, plugin));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /** A handler's exception is logged and the rest still run. */
    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stand-in: behind HandlerList.unregisterAll. */
    public void unregister(Listener listener) { handlers.removeIf(h -> h.listener() == listener); }

    /** Stand-in: a disabled plug-in's handlers go. */
    public void unregister(JavaPlugin plugin) { handlers.removeIf(h -> h.plugin() == plugin); }
}
