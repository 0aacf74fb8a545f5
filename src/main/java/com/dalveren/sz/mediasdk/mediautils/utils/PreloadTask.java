package com.dalveren.sz.mediasdk.mediautils.utils;

import com.google.android.play.core.splitinstall.l0;

import java.io.File;

/**
 * Facts read from media files and effect folders before they are edited.
 */
public final class PreloadTask {
    private PreloadTask() {
    }

    /** The video's duration in seconds (0 when it can't be read). */
    public static double getVideoDuration(String path) {
        return l0.k(path) / 1000d;
    }

    /** A resolution version of an effect: its folder's name inside the effect. */
    public static class Result {
        public final String path;

        Result(String path) {
            this.path = path;
        }
    }

    /**
     * The effect's resolution version for the screen: of its folders named by a width ("720",
     * "1080x1920"), the widest not wider than the screen's short side, else the narrowest; null when
     * the effect has no such folder.
     */
    public static Result matchResolution(int screenWidth, int screenHeight, String effectPath) {
        File[] folders = effectPath == null ? null : new File(effectPath).listFiles(File::isDirectory);
        if (folders == null) {
            return null;
        }
        int screen = Math.min(screenWidth, screenHeight);
        String best = null;
        String narrowest = null;
        int bestWidth = -1;
        int narrowestWidth = Integer.MAX_VALUE;
        for (File folder : folders) {
            int width = widthOf(folder.getName());
            if (width <= 0) {
                continue;
            }
            if (width <= screen && width > bestWidth) {
                best = folder.getName();
                bestWidth = width;
            }
            if (width < narrowestWidth) {
                narrowest = folder.getName();
                narrowestWidth = width;
            }
        }
        String path = best != null ? best : narrowest;
        return path == null ? null : new Result(path);
    }

    private static int widthOf(String name) {
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 || end > 6 ? 0 : Integer.parseInt(name.substring(0, end));
    }
}
