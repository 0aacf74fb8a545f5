package com.dalveren.feeds.mediapick.rn;

import com.dalveren.feeds.mediapick.rn.data.MediaSelectRnResult;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The select calls waiting for their media job to end, by job id; made when the first call waits.
 */
public class MediaSelectPromiseHolder {
    public ConcurrentHashMap<String, PromiseResolver<MediaSelectRnResult>> resolvers;

    public static final class Holder {
        public static final MediaSelectPromiseHolder instance = new MediaSelectPromiseHolder();
    }
}
