package com.dalveren.sz.mediasdk.ui.uti;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.io.File;

/** Logs a media about to be checked: its path, size on disk and picture size. */
public class MediaInfoTask implements Runnable {
    private final String path;
    private final int width;
    private final int height;

    public MediaInfoTask(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Logger2.info("MediaInfoTask", "media " + path + ", bytes: " + new File(path).length() + ", size: " + width
                + "x" + height);
    }
}
