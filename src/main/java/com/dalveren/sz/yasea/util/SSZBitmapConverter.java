/*
 * Converts a scaled Bitmap, or plain black when none is set, to a 4:2:0 frame of width x height: a
 * full Y plane, then chroma either as separate U and V planes or as interleaved UV pairs.
 */
package com.dalveren.sz.yasea.util;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;

/**
 * Turns a still image into a YUV frame of the encoder's size: I420, or NV12 for the semi-planar
 * colour format. Without an image the frame is black.
 */
public class SSZBitmapConverter {
    private final Bitmap mBitmap;

    public SSZBitmapConverter(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public byte[] bitmap2yuv(int format, int width, int height) {
        int frame = width * height;
        // Y takes width*height bytes and each chroma plane a quarter of that, so 1.5 bytes a
        // pixel.
        byte[] yuv = new byte[frame * 3 / 2];
        int[] argb = new int[frame];
        if (mBitmap != null) {
            Bitmap.createScaledBitmap(mBitmap, width, height, true).getPixels(argb, 0, width, 0, 0, width, height);
        } else {
            java.util.Arrays.fill(argb, 0xff000000);
        }
        boolean semiPlanar = format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        int quarter = frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // BT.601 studio-range integer formulas: white gives Y 235, black gives Y 16 with U
                // and V 128.
                yuv[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block, not averaged.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    int v = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    // Index of the 2x2 block; with width 4, pixel (2, 2) gives k = 1 * 2 + 1 = 3.
                    int k = (j / 2) * (width / 2) + i / 2;
                    if (semiPlanar) {
                        yuv[frame + 2 * k] = (byte) u;
                        yuv[frame + 2 * k + 1] = (byte) v;
                    } else {
                        yuv[frame + k] = (byte) u;
                        yuv[frame + quarter + k] = (byte) v;
                    }
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
