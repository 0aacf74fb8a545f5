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
}
