/*
 * Routes events to processors registered per integer event type, using a fixed table of 47 slots
 * that each hold a lazily created list of processors. register appends to a slot's list and
 * unregister removes from it. emitEvent walks the list for one type in registration order, hands
 * the same EventData to each processor, and recycles that data once all of them have run. When the
 * static perfEntry hook is set, it may answer any of the three calls itself and skip the body.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.event;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventManager {

    private static final String TAG = "VV-EventManager";
    public static IAFz3z perfEntry;
    /**
     * Decides how emitEvent combines processor results: true ORs them, so the event counts as
     * consumed if any processor consumes it; false keeps only the last processor's result.
     */
    public boolean consumeClickFix = false;
    /**
     * Indexed by event type; a slot stays null until the first register for that type, then holds
     * an ArrayList of IEventProcessor. Its length of 47 is the bound every method checks types
     * against.
     */
    private Object[] mProcessor = new Object[47];
    public boolean isUnregister = false;
    public boolean emitEvent(int type, EventData eventData) {
        IAFz3z perfEntry = EventManager.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{new Integer(type), eventData}, this, perfEntry, false, 1, new Class[]{Integer.TYPE, EventData.class}, Boolean.TYPE);
            // The hook's first slot says whether it handled the call; if true, its second slot is
            // returned and no processor runs.
            if ((Boolean) perfResult[0]) {
                return (Boolean) perfResult[1];
            }
        }
        boolean consumed = true;
        boolean isConsumeAll = false;
        // An out-of-range type still recycles the data, so it is released on every path, and the
        // event reports not consumed.
        if (type < 0 || type >= 47) {
            if (eventData != null) {
                eventData.recycle();
            }
            return false;
        }
        List<IEventProcessor> processors = (List) this.mProcessor[type];
        if (processors != null) {
            for (int i = 0; i < processors.size(); i++) {
                IEventProcessor l = processors.get(i);
                // Example with results true then false: with the flag on the outcome is true (true
                // | false); with it off the outcome is false, the last result.
                if (this.consumeClickFix) {
                    isConsumeAll |= l.process(eventData);
                } else {
                    isConsumeAll = l.process(eventData);
                }
            }
        }
        // Recycling waits until every processor has returned, so processors must not hold on to
        // eventData after process(). A null eventData is passed to the processors as is.
        if (eventData != null) {
            eventData.recycle();
        }
        // With no processors registered for the type, isConsumeAll stays false and the event
        // reports unconsumed.
        if (!isConsumeAll) {
            consumed = false;
        }
        return consumed;
    }

    public void register(int type, IEventProcessor eventProcessor) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(type), eventProcessor}, this, perfEntry, false, 2, new Class[]{Integer.TYPE, IEventProcessor.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Integer(type), eventProcessor}, this, perfEntry, false, 2, new Class[]{Integer.TYPE, IEventProcessor.class}, Void.TYPE);
            return;
        }
        // register clears the flag and unregister sets it before any validation, so the flag
        // follows the last call even when its arguments are rejected.
        this.isUnregister = false;
        // A null processor or an out-of-range type is ignored without error.
        if (eventProcessor == null || type < 0 || type >= 47) {
            Objects.toString(eventProcessor);
            return;
        }
        List<IEventProcessor> processors = (List) this.mProcessor[type];
        if (processors == null) {
            processors = new ArrayList();
            this.mProcessor[type] = processors;
        }
        // Duplicates are not checked, so registering the same processor twice makes it run twice
        // per event; each unregister call removes one occurrence through List.remove.
        processors.add(eventProcessor);
    }

    public void unregister(int id, IEventProcessor l) {
        if (ShPerfA.perf(new Object[]{new Integer(id), l}, this, perfEntry, false, 3, new Class[]{Integer.TYPE, IEventProcessor.class}, Void.TYPE).on) {
            return;
        }
        this.isUnregister = true;
        if (l == null || id < 0 || id >= 47) {
            Objects.toString(l);
            return;
        }
        List<IEventProcessor> processors = (List) this.mProcessor[id];
        if (processors != null) {
            processors.remove(l);
        }
    }
}
