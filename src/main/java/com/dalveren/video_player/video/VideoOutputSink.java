package com.dalveren.video_player.video;

import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;

/**
 * Where the decoder's output buffers go back once released (BufferReleaseOwner hands them on).
 */
public interface VideoOutputSink {
    void releaseOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer);
}
