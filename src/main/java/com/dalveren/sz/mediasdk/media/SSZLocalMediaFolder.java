package com.dalveren.sz.mediasdk.media;

/**
 * One folder (bucket) of the device's media store; {@link #ALBUM_ID_ALL} stands for every folder.
 */
public class SSZLocalMediaFolder {
    public static final String ALBUM_ID_ALL = "-1";

    private final String id;
    private final String name;
    private final long count;
    private int loaderType;

    public SSZLocalMediaFolder(String id, String name, long count) {
        this.id = id;
        this.name = name;
        this.count = count;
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
