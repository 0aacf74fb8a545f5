/*
 * Tells JS which row is now the sticky header, sending its index, type and id as an
 * onStickyHeaderChanged event. A new instance is built for each change.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class StickyHeaderChangedEvent extends Event<StickyHeaderChangedEvent> {

    //header row type
    public String rowType;
    //header row index
    public int rowIndex;
    //header row id
    public String rowId;

    /**
     * rowPosition is stored as rowIndex and sent under that key.
     */
    public StickyHeaderChangedEvent(int viewId, int rowPosition, String rowId, String rowType) {
        super.init(viewId);
        this.rowIndex = rowPosition;
        this.rowId = rowId;
        this.rowType = rowType;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        String eventName = getEventName();

        WritableMap eventData = Arguments.createMap();
        eventData.putInt("rowIndex", rowIndex);
        eventData.putString("rowType", rowType);
        eventData.putString("rowId", rowId);

        rctEventEmitter.receiveEvent(viewTag, eventName, eventData);
    }

    @Override
    public String getEventName() {
        // This name must match the onStickyHeaderChanged entry that
        // SszLvReactStickyRecyclerLayoutManager exports, or JS receives no callback.
        return "onStickyHeaderChanged";
    }
}
