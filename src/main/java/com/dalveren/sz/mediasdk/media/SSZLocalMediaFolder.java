package com.dalveren.sz.mediasdk.media;

import android.database.Cursor;

/**
 * One folder (bucket) of the device's media store; {@link #ALBUM_ID_ALL} stands for every folder.
 */
public class SSZLocalMediaFolder {
    public static final String ALBUM_ID_ALL = "-1";

    private final String id;
    private final String name;
    private final long count;
    private int loaderType;
    private int imageNum;

    public SSZLocalMediaFolder(String id, String name, long count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /** The folder at the cursor's row: its bucket id, name and media count. */
    public static SSZLocalMediaFolder valueOf(Cursor cursor) {
        SSZLocalMediaFolder folder = new SSZLocalMediaFolder(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("count")));
        folder.imageNum = cursor.getInt(cursor.getColumnIndexOrThrow("image_count"));
        return folder;
    }

    public long getCount() {
        return count;
    }

    /** How many of the folder's media are photos. */
    public int getImageNum() {
        return imageNum;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Which loader lists the folder's media; a folder chosen anew keeps the previous one's. */
    public int getLoaderType() {
        return loaderType;
    }

    public void setLoaderType(int loaderType) {
        this.loaderType = loaderType;
    }

}
