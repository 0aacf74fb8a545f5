package com.dalveren.sz.mmsimagerender.view360;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalveren.sz.endpoint.endpointservice.schedule.ImgUrlScheduler;
import com.dalveren.sz.mmsimagerender.view360.config.ImageViewConfig;
import com.dalveren.sz.mmsimagerender.view360.manager.RenderWorker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Renders a 360 view's image: the image of the view data's id (its URL from the MMS image config),
 * fetched and decoded on the render worker's thread, kept in the decoded-image cache and shown by
 * the display controller. The image is shown whole.
 */
public class RenderCore {
    @Nullable
    public RenderWorker renderWorker;
    public final ImageCache imageCache = new ImageCache(new ImageViewConfig.BizConfig().getDecodeImageCacheCount());
    public final DisplayController displayController;
    @Nullable
    private ViewData viewData;

    public RenderCore(DisplayController displayController) {
        this.displayController = displayController;
    }

    /** Shows the data's image; data with no image id clears the view, the data shown again changes nothing. */
    public synchronized void setViewData(ViewData data) {
        if (data.equals(viewData) && renderWorker != null) return;
        viewData = data;
        if (TextUtils.isEmpty(data.imageId)) {
            displayController.clear();
            return;
        }
        if (renderWorker == null) {
            renderWorker = new RenderWorker(this);
        }
        renderWorker.renderThread.handler.obtainMessage(RenderWorker.MSG_LOAD, data).sendToTarget();
    }

    /** On the render thread: the data's image from the cache, else from its URL. */
    public void load(ViewData data) {
        String url = ImgUrlScheduler.getImgUrl(data.imageId, data.biz, "");
        if (TextUtils.isEmpty(url)) {
            displayController.fail("no url for image " + data.imageId + " of biz " + data.biz);
            return;
        }
        Bitmap bitmap = imageCache.get(url);
        if (bitmap == null) {
            try {
                bitmap = download(url);
            } catch (IOException e) {
                displayController.fail(e.toString());
                return;
            }
            if (bitmap == null) {
                displayController.fail("not an image: " + url);
                return;
            }
            imageCache.put(url, bitmap);
        }
        synchronized (this) {
            if (!data.equals(viewData)) return;
            displayController.show(bitmap);
        }
    }

    @Nullable
    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    /** The decoded images by URL, the least recently used dropped past the count. */
    public static final class ImageCache {
        private final LinkedHashMap<String, Bitmap> bitmaps;

        ImageCache(int maxCount) {
            bitmaps = new LinkedHashMap<String, Bitmap>(maxCount, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > maxCount;
                }
            };
        }

        public synchronized Bitmap get(String url) {
            return bitmaps.get(url);
        }

        public synchronized void put(String url, Bitmap bitmap) {
            bitmaps.put(url, bitmap);
        }

        /** Empties the cache, recycling the images when asked. */
        public synchronized void clear(boolean recycle) {
            for (Iterator<Bitmap> it = bitmaps.values().iterator(); recycle && it.hasNext(); ) {
                it.next().recycle();
            }
            bitmaps.clear();
        }
    }
}
