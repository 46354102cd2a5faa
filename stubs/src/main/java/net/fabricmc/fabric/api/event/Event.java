// Stand-in for Fabric API's Event: handlers in the order they registered; the stand-in host fires them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T handler) { handlers.add(handler); }
    /**
     * Fabric's Event exposes no handler list, only invoker().
     */
    public List<T> handlers() { return handlers; }
}
