package com.dalveren.sz.mediasdk.data;

/**
 * A media the camera took: its file and type ("image/..." or "video/..."), duration in milliseconds,
 * size and bitrate.
 */
public class CameraData {
    private String filePath;
    private String mediaType = "";
    private long duration;
    private int width;
    private int height;
    private long bitrate;

    /** The take as an album media: its file, type, length and size. */
    public com.dalveren.sz.mediasdk.media.SSZLocalMedia toLocalMedia() {
        com.dalveren.sz.mediasdk.media.SSZLocalMedia media = new com.dalveren.sz.mediasdk.media.SSZLocalMedia();
        media.setPath(filePath);
        media.setPictureType(mediaType);
        media.setDuration(duration);
        media.setWidth(width);
        media.setHeight(height);
        return media;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }
}
