/*
 * Locates the NAL header after a leading start code and reads its type, reference flag and slice
 * type. The byte getters return 0 when no header is found; the parse methods set sliceType to -1
 * unless a slice header is read, and the is*Frame tests classify that value.
 */
package com.dalveren.sz.yasea.util;

import com.dalveren.sz.yasea.szlibrtmp.BufferData;

/**
 * Reads the NAL unit header and the slice type of an Annex B frame (H.264 and H.265), for the
 * frame-drop priorities.
 */
public class NALUUtil {

    /** Index of the NAL header after the frame's start code (00 00 01 or 00 00 00 01), or -1. */
    private static int headerIndex(byte[] frame, int offset, int end) {
        // Only zero bytes may come before the start code: the first non-zero byte that does not
        // complete one gives -1. E.g. 00 00 00 01 65 returns 4.
        for (int i = offset; i + 2 < end; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0) {
                if (frame[i + 2] == 1) {
                    return i + 3;
                }
                if (frame[i + 2] == 0 && i + 3 < end && frame[i + 3] == 1) {
                    return i + 4;
                }
            }
            if (frame[i] != 0) {
                return -1;
            }
        }
        return -1;
    }

    public static int getH264NaluType(byte[] frame) {
        int index = frame == null ? -1 : headerIndex(frame, 0, frame.length);
        // The low 5 bits are nal_unit_type; header 0x65 gives 5.
        return index < 0 || index >= frame.length ? 0 : frame[index] & 0x1f;
    }

    public static int getH265NaluType(byte[] frame) {
        int index = frame == null ? -1 : headerIndex(frame, 0, frame.length);
        // H.265's 6-bit type sits just under the forbidden bit; header 0x40 gives 32.
        return index < 0 || index >= frame.length ? 0 : (frame[index] >> 1) & 0x3f;
    }

    /** Sets sliceType (first_mb_in_slice skipped) and isNonRefIdc (nal_ref_idc 0) of a slice. */
    public static void parseH264Nalu(BufferData data) {
        int end = data.offset + data.size;
        int index = headerIndex(data.byteBuffer, data.offset, end);
        data.sliceType = -1;
        if (index < 0 || index >= end) {
            return;
        }
        int header = data.byteBuffer[index];
        // Set for any NAL type, before the slice check, from the two nal_ref_idc bits.
        data.isNonRefIdc = ((header >> 5) & 0x3) == 0;
        int type = header & 0x1f;
        // Only non-IDR (1) and IDR (5) slices have a slice header to read.
        if (type != 1 && type != 5) {
            return;
        }
        BitReader reader = new BitReader(data.byteBuffer, index + 1, end);
        reader.readUe();
        data.sliceType = reader.readUe();
    }

    /** Sets sliceType of the first slice segment of a picture and isNonRefIdc (sub-layer non-reference). */
    public static void parseH265Nalu(BufferData data) {
        int end = data.offset + data.size;
        int index = headerIndex(data.byteBuffer, data.offset, end);
        data.sliceType = -1;
        if (index < 0 || index + 1 >= end) {
            return;
        }
        int type = (data.byteBuffer[index] >> 1) & 0x3f;
        data.isNonRefIdc = type < 16 && type % 2 == 0;
        if (type > 21) {
            return;
        }
        // Reading starts after the two-byte header with first_slice_segment_in_pic_flag; later
        // segments of a picture keep sliceType -1.
        BitReader reader = new BitReader(data.byteBuffer, index + 2, end);
        if (reader.readBit() == 0) {
            return;
        }
        // IRAP types (16 and up) carry one more flag before the PPS id.
        if (type >= 16) {
            reader.readBit();
        }
        reader.readUe();
        data.sliceType = reader.readUe();
    }

    public static boolean isH264BFrame(int sliceType) {
        // H.264 slice_type 5 to 9 mean the same types as 0 to 4, so %5 folds them; 1 and 6 are B.
        return sliceType >= 0 && sliceType % 5 == 1;
    }

    public static boolean isH264IFrame(int sliceType) {
        return sliceType >= 0 && sliceType % 5 == 2;
    }

    public static boolean isH265BFrame(int sliceType) {
        return sliceType == 0;
    }

    public static boolean isH265IFrame(int sliceType) {
        return sliceType == 2;
    }

    /** Exp-Golomb reader over the RBSP, skipping emulation-prevention bytes. */
    private static final class BitReader {
        private final byte[] data;
        private final int end;
        private int index;
        private int bit;
        private int zeros;

        BitReader(byte[] data, int start, int end) {
            this.data = data;
            this.index = start;
            this.end = end;
        }

        int readBit() {
            if (index >= end) {
                return 0;
            }
            // A 03 after two zero bytes, at a byte boundary, is an emulation-prevention byte and
            // is skipped; the zero count starts again.
            if (bit == 0 && zeros >= 2 && data[index] == 3) {
                index++;
                zeros = 0;
                if (index >= end) {
                    return 0;
                }
            }
            int value = (data[index] >> (7 - bit)) & 1;
            if (++bit == 8) {
                zeros = data[index] == 0 ? zeros + 1 : 0;
                bit = 0;
                index++;
            }
            return value;
        }

        int readUe() {
            int leadingZeros = 0;
            // Counts zero bits up to the first 1, which is consumed; running past the end also
            // stops it. E.g. bits 00111 give 2 zeros, then 11 = 3, so the result is 3 + 3 = 6.
            while (readBit() == 0 && index < end && leadingZeros < 31) {
                leadingZeros++;
            }
            int value = 0;
            for (int i = 0; i < leadingZeros; i++) {
                value = (value << 1) | readBit();
            }
            return (1 << leadingZeros) - 1 + value;
        }
    }
}
