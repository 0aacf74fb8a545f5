package com.dalveren.leego.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VirtualView framework's event dispatcher (see core/ViewBase): the processors
 * registered for an event type are handed each event of that type.
 */
public class EventManager {
    private final ConcurrentHashMap<Integer, List<IEventProcessor>> mProcessors = new ConcurrentHashMap<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = mProcessors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mProcessors.put(type, list);
        }
        list.add(processor);
    }

    public void unregister(int type, IEventProcessor processor) {
        List<IEventProcessor> list = mProcessors.get(type);
        if (list != null) {
            list.remove(processor);
        }
    }

    /** True when one of the type's processors handled the event. */
    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        List<IEventProcessor> list = mProcessors.get(type);
        if (list != null) {
            for (IEventProcessor processor : new ArrayList<>(list)) {
                handled |= processor.process(data);
            }
        }
        return handled;
    }
}
