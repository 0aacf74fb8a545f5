/*
 * Declares a notification hub keyed by string event names: listeners are added and removed per
 * event type, triggerEvent sends a type with two parameters, and onDestroy ends the hub's life.
 * The string constants are the event names, IVVNotifyCallback adapts the generic varargs callback
 * to a typed onNotify, and the two nested classes are payload holders for audio-record and
 * translation-result events.
 */
package com.dalveren.leego.render.common;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.internal.interfaces.IAFz3z;

public interface VVNotifyCenter {

    String TAG = "VVNotifyCenter";

    String PAGE_RESUME = "pageResume";
    String PAGE_DESTROY = "pageDestroy";
    String PAGE_STOP = "pageStop";
    String STOP_VIDEO = "stopVideo";
    String PLAY_VIDEO = "playVideo";
    String PAUSE_VIDEO = "pauseVideo";

    String PLAY_LIVE_PLAYER = "playLivePlayer";
    String DESTROY_LIVE_PLAYER = "destroyLivePlayer";
    String PAUSE_LIVE_PLAYER = "pauseLivePlayer";
    String DESTROY_ALL_LIVE_PLAYER = "destroyALLLivePlayer";

    String ON_AUDIO_RECORD_REAL_TIME_DATA = "onAudioRecordRealTimeData";

    String TRANSLATE = "translate";

    String CHAT_DYNAMIC_TRANSLATION = "dynamicTranslation";

    String TRANSLATE_RESULT = "translateResult";

    interface IVVNotifyCallback extends IVVCallback{
        /** Hands the page id and the event's data (a {@code JSONObject}, or JSON text parsed into one) to onNotify. */
        @Override
        default Object call(Object... objects) {
            // A missing or non-numeric first argument becomes 0; an Integer 7 becomes 7L.
            long id = objects.length > 0 && objects[0] instanceof Number ? ((Number) objects[0]).longValue() : 0L;
            Object data = objects.length > 1 ? objects[1] : null;
            if (data instanceof String) {
                // JSON text is parsed and rewrapped as a JSONObject; a parse exception propagates
                // out of call.
                data = new JSONObject(com.alibaba.fastjson.JSON.parseObject((String) data));
            }
            // Any other payload type, such as a plain HashMap or one of the payload-holder objects
            // below, reaches onNotify as null; call itself always returns null.
            onNotify(id, data instanceof JSONObject ? (JSONObject) data : null);
            return null;
        }

        void onNotify(long expireTime, JSONObject data);
    }
    
    void addEventListener(String eventType, IVVCallback callback);
    
    void removeEventListener(String eventType, IVVCallback callback);
    
    void triggerEvent(String eventType, Object param1, Object param2);
    
    void onDestroy();
    
    IVVCardNotifyCenter getCardNotifyCenter();

    class AudioRecordRealTimeData {
        public static IAFz3z perfEntry;
        public String audioId;
        public byte[] data;
        public boolean isStopRecord;

        /**
         * Stores the byte array reference as given, so later writes by the caller show through.
         */
        public AudioRecordRealTimeData(String audioId, byte[] data, boolean isStopRecord) {
            this.audioId = audioId;
            this.data = data;
            this.isStopRecord = isStopRecord;
        }
    }

    class TranslateResultNotifyData {
        public static IAFz3z perfEntry;
        public final int error;
        public final String currentState;

        public TranslateResultNotifyData(int error, String currentState) {
            this.error = error;
            this.currentState = currentState;
        }
    }
}
