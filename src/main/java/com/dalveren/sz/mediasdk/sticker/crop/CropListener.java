/*
 * Receives a sticker crop's outcome; the crop helper removes the crop before calling cancel, fail
 * or a result.
 */
package com.dalveren.sz.mediasdk.sticker.crop;

import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel;

/** What becomes of an image handed to the sticker crop. */
public interface CropListener {
    void onCropStart();

    void onCropResult(@NonNull String cropPath, boolean useRemoveBg);

    void onCropCancel();

    void onCropFail();

    void onLoading(boolean loading);

    /**
     * Called instead of onCropResult when a product model came along.
     */
    void onProductCropResult(@NonNull String cropPath, boolean useRemoveBg, SSZMediaProductStickerModel model);
}
