/*
 * Forwards each buffer release it receives straight to the VideoOutputSink given at construction,
 * so decoder output buffers are handed back to that sink.
 */
package com.dalveren.video_player.video;

import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;

final public class BufferReleaseOwner implements SSZVideoDecoderOutputBuffer.Owner {

    public final VideoOutputSink bufferSink;

    @Override
    public final void releaseOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer) {
        bufferSink.releaseOutputBuffer(outputBuffer);
    }

    public BufferReleaseOwner(VideoOutputSink sink) {
        this.bufferSink = sink;
    }
}
