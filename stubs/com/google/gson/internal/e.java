package com.google.gson.internal;

import com.dalveren.sz.mediasdk.strategy.BusinessStrategy;

/**
 * Stand-in for an obfuscated class that no published library holds (com.google.gson.internal.e):
 * the business strategy of the media jobs of business 1001, which allows no gif or searched sticker;
 * n converts an NV21 picture to I420 for the video encoder, into out when it has the size; m gives
 * a beauty item's default value on an effect engine (smooth 11, whiten 12, sharpen 13, slim 14).
 */
public class e implements BusinessStrategy {
    @Override
    public boolean enableStickerGif() {
        return false;
    }

    @Override
    public boolean enableStickerSearch() {
        return false;
    }

    public static int m(int beautyId, int engineType) {
        switch (beautyId) {
            case 11:
                return 60;
            case 12:
                return 40;
            case 13:
                return 20;
            case 14:
                return 30;
            default:
                return 0;
        }
    }

    public static byte[] n(byte[] nv21, byte[] out, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        if (out == null || out.length != ySize + 2 * quarter) {
            out = new byte[ySize + 2 * quarter];
        }
        System.arraycopy(nv21, 0, out, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            out[ySize + i] = nv21[ySize + 2 * i + 1];
            out[ySize + quarter + i] = nv21[ySize + 2 * i];
        }
        return out;
    }
}
