/*
 * Wraps caller-supplied bytes in an SEI NAL unit, for H.264 or, when the codec type is 1, for
 * H.265. It hands the unit to the callback as an SSZSEIStream, timestamped against the base clock
 * from init. The payload is first escaped by addEmulationPrevention, then framed as NAL header,
 * payload type 0xf2, size bytes, escaped data and a trailing byte, and the first four bytes are
 * overwritten by a big-endian length. setCodecType chooses the layout for later frames; start only
 * signals readiness, while stop and reboot do nothing.
 */
package com.dalveren.sz.yasea.encode;

import android.media.MediaCodec;

import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZSEIStream;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;

import java.nio.ByteBuffer;

public class SSZSeiEncoder implements SSZEncoder {

    /**
     * Start code plus NAL header byte; the start-code bytes are overwritten with a length, so only
     * the fifth byte survives in the output.
     */
    private static final byte[] HEADER = new byte[]{0x00, 0x00, 0x00, 0x01, 0x06};//avc
    private static final byte[] H265HEADER = new byte[]{0x00, 0x00, 0x00, 0x01, 0x4e};//h265
    /**
     * Written as the last byte of every unit.
     */
    private static final byte TRAIL = (byte) (0x80 & 0xff);
    public static final byte SEI_MSG_TYPE = (byte) (0xf2 & 0xff);
    public static final int SEI_MSG_TYPE_FOR_MMCRTC = 0xf2;
    private long mPresentTimeUs;

    private SSZEncoder.SSZEncodeCallback mCallback;
    private final SSZEncodeMonitor sszEncodeMonitor;
    /**
     * 1 selects the H.265 layout and any other value the H.264 one; volatile so encode sees a
     * value set from another thread.
     */
    private volatile int codec_type = 0;
    /**
     * Taken from the most recent frame and attached to each stream.
     */
    private int mSourceType = 0;

    public SSZSeiEncoder(SSZEncoder.SSZEncodeCallback callback, SSZEncodeMonitor sszEncodeMonitor) {
        this.mCallback = callback;
        this.sszEncodeMonitor = sszEncodeMonitor;
    }

    /**
     * Escapes first but passes the unescaped length, so the size field counts the original payload
     * bytes while the body holds the escaped ones.
     */
    private boolean encode(byte[] data, long presentationTimeUs, int codec_type) {
        if(data != null && data.length > 0) {
            byte[] escapedData = addEmulationPrevention(data);
            if(codec_type == 1) {
                return encodeH265Sei(escapedData, presentationTimeUs, data.length);
            }else{
                return encodeSei(escapedData, presentationTimeUs, data.length);
            }
        }
        return false;
    }

    private boolean encodeSei(byte[] data, long presentationTimeUs, int rawDataLen) {
        if (data != null && data.length > 0) {
            // Example: raw and escaped length 10 give size bytes {10}, an 18-byte buffer and
            // rbspLen 13, so bytes 0..3 become 00 00 00 0D and byte 4 stays 0x06.
            byte[] sizeEncoded = intToBytes(rawDataLen);
            byte[] outputBuffer = new byte[HEADER.length + 1 + sizeEncoded.length + data.length + 1];

            int i = 0;
            for (i = 0; i < HEADER.length; i++) {
                outputBuffer[i] = HEADER[i];
            }

            // Counts the type byte, the size bytes, the data and the trailing byte, but not the
            // NAL header byte.
            int rbspLen = 1 + sizeEncoded.length + data.length + 1;
            outputBuffer[0] = (byte) ((rbspLen >> 24) & 0xFF);
            outputBuffer[1] = (byte) ((rbspLen >> 16) & 0xFF);
            outputBuffer[2] = (byte) ((rbspLen >> 8) & 0xFF);
            outputBuffer[3] = (byte) (rbspLen & 0xFF);

            outputBuffer[i++] = SEI_MSG_TYPE;
            System.arraycopy(sizeEncoded, 0, outputBuffer, i, sizeEncoded.length);
            i += sizeEncoded.length;

            for (int j = 0; j < data.length; j++) {
                outputBuffer[i++] = data[j];
            }

            outputBuffer[i++] = TRAIL;
            ByteBuffer buffer = ByteBuffer.wrap(outputBuffer, 0, outputBuffer.length);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.offset = 0;
            bufferInfo.size = outputBuffer.length;
            bufferInfo.presentationTimeUs = presentationTimeUs;
            if(mCallback != null) {
                mCallback.onEncodeSuccess(null, new SSZSEIStream(buffer, bufferInfo, codec_type, mSourceType));
            }
            return true;
        }

        return false;
    }

    private boolean encodeH265Sei(byte[] data, long presentationTimeUs, int rawDataLen) {
        if (data != null && data.length > 0) {
            byte[] sizeEncoded = intToBytes(rawDataLen);
            // One byte longer than the H.264 layout, for the second NAL header byte.
            byte[] outputBuffer = new byte[H265HEADER.length + 1 + 1 +sizeEncoded.length + data.length + 1];

            int i = 0;
            // HEADER and H265HEADER both hold 5 bytes, so the bound is the same.
            for (i = 0; i < HEADER.length; i++) {
                outputBuffer[i] = H265HEADER[i];
            }

            int rbspLen = 1 + 1 +sizeEncoded.length + data.length + 1;
            outputBuffer[0] = (byte) ((rbspLen >> 24) & 0xFF);
            outputBuffer[1] = (byte) ((rbspLen >> 16) & 0xFF);
            outputBuffer[2] = (byte) ((rbspLen >> 8) & 0xFF);
            outputBuffer[3] = (byte) (rbspLen & 0xFF);

            // the byte after the NAL header carries layer id 0 and temporal id plus one of 1
            outputBuffer[i++] = 0x01;
            outputBuffer[i++] = SEI_MSG_TYPE;
            System.arraycopy(sizeEncoded, 0, outputBuffer, i, sizeEncoded.length);
            i += sizeEncoded.length;

            for (int j = 0; j < data.length; j++) {
                outputBuffer[i++] = data[j];
            }

            outputBuffer[i++] = TRAIL;
            ByteBuffer buffer = ByteBuffer.wrap(outputBuffer, 0, outputBuffer.length);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            bufferInfo.offset = 0;
            bufferInfo.size = outputBuffer.length;
            bufferInfo.presentationTimeUs = presentationTimeUs;
            if(mCallback != null) {
                // Always tags the stream with codec 1, whereas encodeSei passes the current field
                // value.
                mCallback.onEncodeSuccess(null, new SSZSEIStream(buffer, bufferInfo, 1, mSourceType));
            }
            return true;
        }

        return false;
    }

    /**
     * Inserts 0x03 after two zero bytes when the next byte is 0..3, e.g. 00 00 01 05 becomes 00 00
     * 03 01 05. The pattern is only checked while three input bytes remain from the current one.
     */
    private byte[] addEmulationPrevention(byte[] input) {
        int byteCnt = input.length;
        // Room for one extra byte per three input bytes, plus 2; the resCnt check stops copying
        // once the array is full.
        byte[] output = new byte[byteCnt*4/3+2];
        int resCnt = 0;
        int idx = 0;

        while (idx < byteCnt && resCnt < output.length) {
            // Bytes are signed, so the 0 <= check excludes 0x80..0xFF and only 00..03 trigger an
            // insert.
            if (idx + 2 < byteCnt && input[idx] == 0x00 && input[idx+1] == 0x00 && 0 <= input[idx+2] && input[idx+2] <= 0x03) {
                output[resCnt++] = input[idx++];
                output[resCnt++] = input[idx++];
                output[resCnt++] = 0x03;
            }
            output[resCnt++] = input[idx++];
        }
        byte[] res = new byte[resCnt];
        System.arraycopy(output, 0, res, 0, resCnt);
        return res;
    }

    private byte[] intToBytes(final int value) {
        // Run form in base 255: one 0xFF byte per full 255, then the remainder, e.g. 300 gives FF
        // 2D and 255 gives FF 00.
        byte[] res = new byte[value / 0xFF + 1];
        for (int i = 0; i < res.length - 1; i++) {
            res[i] = (byte) 0xFF;
        }
        res[res.length-1] = (byte) (value%0xFF & 0xFF);
        return res;
    }

    @Override
    public boolean encode(SSZAVFrame frame, boolean isEOS) {
        // Casting null succeeds, so the null check after the cast still catches a null frame.
        SSZAVFrame.SSZSeiFrame sszSeiFrame = (SSZAVFrame.SSZSeiFrame) frame;
        if(frame != null) {
            long videoEncodeTs = System.nanoTime() / 1000;
            // Relative to the init base; with no init call the base is 0.
            long presentationTimeUS = videoEncodeTs - mPresentTimeUs;
            mSourceType = sszSeiFrame.sourceType;
            return encode(sszSeiFrame.avData, presentationTimeUS, codec_type);
        }
        return false;
    }

    @Override
    public String getEncoderInfo() {
        return "SEI";
    }

    @Override
    public void init() {
        // Sets the base clock only once; later calls keep it.
        if (mPresentTimeUs == 0) {
            mPresentTimeUs = System.nanoTime() / 1000;
        }
    }

    @Override
    public void enableHardwareAccelerate(boolean enable) {

    }

    @Override
    public boolean reboot(boolean needSoft) {
        // There is no state to rebuild, so this always reports success.
        return true;
    }

    @Override
    public boolean start() {
        // Readiness needs only a callback; no resources are opened.
        if(mCallback != null) {
            mCallback.onSeiEncodeReady();
            return true;
        }
        return false;
    }

    @Override
    public void stop() {

    }

    @Override
    public int getFormat() {
        return 0;
    }

    public void setCodecType(int codecType) {
        // The lock and the volatile field make the new type apply from the next encode call.
        synchronized (this) {
            codec_type = codecType;
        }
    }
}
