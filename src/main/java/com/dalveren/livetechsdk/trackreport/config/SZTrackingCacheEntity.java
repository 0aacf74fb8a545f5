/*
 * Keeps one tracking event in cache as the header and body already built, plus the creator that
 * built them, so buildEvent can hand both back to that creator and produce the message only when
 * it is called. A null header or body makes buildEvent return null.
 */
package com.dalveren.livetechsdk.trackreport.config;

import com.dalveren.livetechsdk.trackreport.creator.AbstractSZTrackingEventCreator;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

public class SZTrackingCacheEntity<T extends Message> {

    private AbstractSZTrackingEventCreator<T> mEventCreator;
    private Header mHeader;
    private T mBody;

    public SZTrackingCacheEntity(AbstractSZTrackingEventCreator<T> eventCreator, Header header, T body) {
        mEventCreator = eventCreator;
        mHeader = header;
        mBody = body;
    }
//    在内存中只是保存了事件的header内容和body内容，事件由具体的creator按需构造
    public Message buildEvent(){
        return this.mEventCreator.buildEvent(this.mHeader, this.mBody);
    }

    public T getBody() {
        return mBody;
    }

    public AbstractSZTrackingEventCreator<T> getEventCreator() {
        return mEventCreator;
    }

    public Header getHeader() {
        return mHeader;
    }
}
