package com.dalveren.video_player.extension;

/**
 * A decoded video frame's output buffer; its Owner takes it back when it is released.
 */
public class SSZVideoDecoderOutputBuffer {

    /** Takes back the buffers it handed out. */
    public interface Owner {
        void releaseOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer);
    }
}
