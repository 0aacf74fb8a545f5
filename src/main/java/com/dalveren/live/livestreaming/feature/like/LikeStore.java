package com.dalveren.live.livestreaming.feature.like;

import java.util.List;

/** The custom like images kept for the room: none until a config is written. */
public class LikeStore {
    /** A like config: its version (0: none) and the paths of its images. */
    public static class LikeData {
        public long version;
        public List<String> imagePathList;
    }

    /** The config kept in memory. */
    public static final class DataCache {
        private LikeData data;

        public synchronized LikeData read() {
            return data;
        }

        public synchronized void write(LikeData value) {
            data = value;
        }
    }

    public final DataCache dataCache = new DataCache();
}
