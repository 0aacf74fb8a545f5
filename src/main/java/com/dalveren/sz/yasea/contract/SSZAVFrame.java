package com.dalveren.sz.yasea.contract;

/** A raw frame handed to an encoder: size bytes of avData from offset, with its time stamp. */
public class SSZAVFrame {
    public final int type;
    public final long pts;
    public final byte[] avData;
    public final int offset;
    public final int size;
    public final int sourceType;

    public SSZAVFrame(int type, long pts, byte[] avData, int offset, int size, int sourceType) {
        this.type = type;
        this.pts = pts;
        this.avData = avData;
        this.offset = offset;
        this.size = size;
        this.sourceType = sourceType;
    }

    /** PCM samples for the audio encoder. */
    public static class SSZAudioFrame extends SSZAVFrame {
        public SSZAudioFrame(int type, long pts, byte[] avData, int offset, int size, int sourceType) {
            super(type, pts, avData, offset, size, sourceType);
        }
    }

    /** The payload of one SEI message for the SEI encoder. */
    public static class SSZSeiFrame extends SSZAVFrame {
        public SSZSeiFrame(int type, long pts, byte[] avData, int offset, int size, int sourceType) {
            super(type, pts, avData, offset, size, sourceType);
        }
    }

    /** A raw picture for the video encoder: its size, color format and capture type. */
    public static class SSZVideoFrame extends SSZAVFrame {
        public final int width;
        public final int height;
        public final int colorType;
        public final int captureType;
        /** The effects in force on the picture, as JSON, for the SEI; null when none. */
        public final String effectDataMsg;
        /** The server time the picture was captured at, 0 when not reported. */
        public final long capturedTime;
        /** The texture of a texture frame (colour type 2130708361). */
        public int textureId;

        public SSZVideoFrame(int type, long pts, byte[] avData, int offset, int size, int width, int height,
                             int colorType, int captureType) {
            super(type, pts, avData, offset, size, 0);
            this.width = width;
            this.height = height;
            this.colorType = colorType;
            this.captureType = captureType;
            this.effectDataMsg = null;
            this.capturedTime = 0;
        }

        /** A camera picture with its effects message and capture time. */
        public SSZVideoFrame(int type, long pts, byte[] avData, int offset, int size, int width, int height,
                             int colorType, String effectDataMsg, long capturedTime) {
            super(type, pts, avData, offset, size, 0);
            this.width = width;
            this.height = height;
            this.colorType = colorType;
            this.captureType = 0;
            this.effectDataMsg = effectDataMsg;
            this.capturedTime = capturedTime;
        }

        /** A picture of capture type 0. */
        public SSZVideoFrame(int type, long pts, byte[] avData, int offset, int size, int width, int height,
                             int colorType) {
            this(type, pts, avData, offset, size, width, height, colorType, 0);
        }
    }
}
