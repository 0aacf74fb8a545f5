/*
 * Builds pooled React Native scroll events for a list view and turns them into the JS payload on
 * dispatch. Callers take an instance from obtainSimple or obtain, and those methods fill every
 * public field. The event dispatcher then calls dispatch, which serializes the fields, and
 * afterwards onDispose, which returns the instance to the shared pool. Because instances are
 * reused, a caller must not keep or change an event after handing it to the dispatcher.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll;

import androidx.core.util.Pools.SynchronizedPool;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class ListScrollEvent extends Event<ListScrollEvent> {

    /**
     * The offset when event happens
     */
    public int offsetY;

    /**
     * Event Name
     */
    public String eventName;

    /**
     * offset change
     */
    public int dY;

    /**
     * The data source id
     */
    public String dataSourceId;

    /**
     * The index of first visible item
     */
    public int firstRowIndex;

    /**
     * Percentage of first visible item
     */
    public int firstVisiblePercentage;

    /**
     * The index of last visible item
     */
    public int lastRowIndex;

    /**
     * Percentage of last visible item
     */
    public int lastVisiblePercentage;

    /**
     * Shared across threads, so access is synchronized. It holds at most 20 idle events, and a
     * release into a full pool drops the instance, which is then left to garbage collection.
     */
    public static final SynchronizedPool<ListScrollEvent> EVENT_POOL = new SynchronizedPool<>(
        20);

    /**
     * Builds a scroll-only event. dataSourceId is null, so dispatch sends only offsetY and dY.
     */
    public static ListScrollEvent obtainSimple(
        int viewTag, String eventName,int dY, int offsetY) {
        ListScrollEvent event = EVENT_POOL.acquire();
        if (event == null) {
            event = new ListScrollEvent();
        }
        event.initWithSurfaceId(viewTag);
        event.eventName = eventName;
        event.dY = dY;
        event.offsetY = offsetY;
        event.dataSourceId = null;
        // These -99 values only overwrite data left by an earlier use of a pooled instance. With
        // dataSourceId null, they never reach JS.
        event.firstRowIndex = -99;
        event.firstVisiblePercentage = -99;
        event.lastRowIndex = -99;
        event.lastVisiblePercentage = -99;

        return event;
    }

    /**
     * Builds a full event. A non-null dataSourceId makes dispatch add the first and last visible
     * row objects.
     */
    public static ListScrollEvent obtain(
        int viewTag,
        String eventName,
        int dY,
        int offsetY,
        String dataSourceId,
        int firstRowIndex,
        int firstVisiblePercentage,
        int lastRowIndex,
        int lastVisiblePercentage) {
        ListScrollEvent event = EVENT_POOL.acquire();
        if (event == null) {
            event = new ListScrollEvent();
        }
        event.initWithSurfaceId(viewTag);
        event.eventName = eventName;
        event.dY = dY;
        event.offsetY = offsetY;
        event.dataSourceId = dataSourceId;
        event.firstRowIndex = firstRowIndex;
        event.firstVisiblePercentage = firstVisiblePercentage;
        event.lastRowIndex = lastRowIndex;
        event.lastVisiblePercentage = lastVisiblePercentage;

        return event;
    }

    /**
     * Forwards the view tag to the base Event init, which pooled instances need on every reuse.
     */
    private void initWithSurfaceId(int viewTag) {
        super.init(viewTag);
    }

    /**
     * Returns this instance to EVENT_POOL so a later obtain call can reuse it.
     */
    @Override
    public void onDispose() {
        EVENT_POOL.release(this);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        String eventName = this.eventName;

        WritableMap event = Arguments.createMap();

        // Integer.MIN_VALUE marks an unknown offset and suppresses both offsetY and dY. Values are
        // converted from pixels to dp, so 300 px at density 3 becomes 100.0.
        if (offsetY != Integer.MIN_VALUE) {
            event.putDouble(
                    "offsetY",
                    PixelUtil.toDIPFromPixel(offsetY));
            event.putDouble(
                    "dY",
                    PixelUtil.toDIPFromPixel(dY));
        }
        // The visibility maps are sent only with a data source, so events from obtainSimple carry
        // none.
        if (dataSourceId != null) {
            event.putString("dataSourceId", dataSourceId);

            WritableMap firstVisible = Arguments.createMap();
            firstVisible.putInt("rowIndex", firstRowIndex);
            firstVisible.putInt("visiblePercentage", firstVisiblePercentage);
            event.putMap("firstVisible", firstVisible);

            WritableMap lastVisible = Arguments.createMap();
            lastVisible.putInt("rowIndex", lastRowIndex);
            lastVisible.putDouble("visiblePercentage", lastVisiblePercentage);
            event.putMap("lastVisible", lastVisible);
        }

        rctEventEmitter.receiveEvent(viewTag, eventName, event);
    }
}
