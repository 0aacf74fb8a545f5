package com.dalveren.sz.mediasdk.mediautils.utils;

import com.dalveren.sz.mediasdk.util.Md5Utils;

import java.io.File;

/**
 * File helpers of the media pages and the draft box.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The last part of the path, or "" for none. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** The music file's type: its name's extension in lower case, or "" for none. */
    public static String getMusicFileType(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The file's size in bytes, 0 when it is missing. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Whether a file stands at the path. */
    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** Whether anything stands at the file's path. */
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** Whether the file is a regular file. */
    public static boolean isFile(File file) {
        return file != null && file.isFile();
    }

    /** An existing file with content. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static String getFileMd5(String path) {
        return Md5Utils.getFileMd5(path);
    }
}
