package com.dalveren.sz.luckyvideo.nativeplayer.data;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.dalveren.sz.bizcommon.AppContextHolder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** What the page opening the feed player hands it: the feed's items (as JSON), which one plays, and how. */
@Keep
public class PlayerData {
    public static final String MIX_PAGE = "MIX_PAGE";

    public String pageType;
    /** The page id the opener gives, if any. */
    public String inputPageId;
    public transient String pageId;
    public String itemsJson;
    public transient List<MediaItem> items;
    public String coverInfoJson;
    public transient CoverInfo coverInfo;
    public int currentIndex;
    public String entrance;
    public String source;
    public String scene;
    public JsonObject playConfig;
    public int containerWidth;
    public int containerHeight;
    public int itemMargin;
    public int feedStyle;

    public MediaItem getCurrentItem() {
        if (items == null || currentIndex < 0 || currentIndex >= items.size()) {
            return null;
        }
        return items.get(currentIndex);
    }

    /** The width given, else the screen's. */
    public int getContainerWidth() {
        return containerWidth > 0 ? containerWidth : AppContextHolder.get().getResources().getDisplayMetrics().widthPixels;
    }

    /** The height given, else the screen's. */
    public int getContainerHeight() {
        return containerHeight > 0 ? containerHeight : AppContextHolder.get().getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isMixPage() {
        return MIX_PAGE.equals(pageType);
    }

    /** Drops the empty entries of the items read. */
    public void onParsed() {
        List<MediaItem> kept = new ArrayList<>();
        if (items != null) {
            for (MediaItem item : items) {
                if (item != null) {
                    kept.add(item);
                }
            }
        }
        items = kept;
    }

    /** An index out of the items plays the first. */
    public void onParseFinished() {
        if (currentIndex < 0 || currentIndex >= items.size()) {
            currentIndex = 0;
        }
    }

    /** The cover the mix page shows before the first frame. */
    @Keep
    public static class CoverInfo {
        public String coverUrl;
        public transient boolean hasCover;
        public transient Bitmap coverBitmap;
    }
}
