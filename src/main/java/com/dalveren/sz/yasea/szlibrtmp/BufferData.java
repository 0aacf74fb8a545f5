/*
 * Carries one media payload as a slice of a byte array, together with its timestamps, FLV tag type
 * and codec type, plus source and NAL unit details. The seven-argument constructor delegates to
 * the full one with sourceType and naluType set to 0.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public class BufferData{
    /**
     * 8 and 9 are the FLV tag-type codes for audio and video.
     */
    public static final int TYPE_AUDIO = 8;
    public static final int TYPE_VIDEO = 9;
    public static final int TYPE_SEI = 10;

    public BufferData(byte[] byteBuffer, int offset, int size, int dts, int absTs, int flvTagType, int codecType) {
        this(byteBuffer, offset, size, dts, absTs, flvTagType, codecType, 0, 0);
    }

    public BufferData(byte[] byteBuffer, int offset, int size, int dts, int absTs, int flvTagType, int codecType, int sourceType, int naluType) {
        this.dts = dts;
        this.absTs = absTs;
        this.byteBuffer = byteBuffer;
        this.size = size;
        this.offset = offset;
        this.flvTagType = flvTagType;
        this.codecType = codecType;
        this.sourceType = sourceType;
        this.naluType = naluType;
    }

    /**
     * The array is kept by reference, not copied, so the payload is bytes offset to offset + size
     * - 1 of a buffer the caller still shares.
     */
    public byte[] byteBuffer;
    public int offset;
    public int size;
    public int dts;
    public int absTs;
    public int flvTagType;
    public int codecType;
    public final int sourceType;
    public final int naluType;
    /** Slice type read by NALUUtil, -1 when none was read. */
    public int sliceType = -1;
    /** Whether the NAL unit is a non-reference one (nal_ref_idc 0). */
    public boolean isNonRefIdc;
}
