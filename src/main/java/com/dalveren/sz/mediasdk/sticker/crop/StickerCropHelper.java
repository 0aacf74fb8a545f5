package com.dalveren.sz.mediasdk.sticker.crop;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel;

/**
 * Shows the sticker crop over the calling page: the crop fragment is added to the given fragment manager with the
 * picture's path. Its done hands the cropped file on to the listener (a product's crop as its product result), its
 * cancel and a failed crop likewise, and each of them takes the crop off the page again.
 */
public class StickerCropHelper {
    public void startCrop(FragmentActivity activity, FragmentManager fragmentManager, String path, CropListener listener,
                          SSZMediaGlobalConfig config, int cropType, String jobId) {
        SSZMediaStickerCropFragmentKt fragment = new SSZMediaStickerCropFragmentKt();
        Bundle arguments = new Bundle();
        arguments.putString("jobId", jobId);
        arguments.putString("path", path);
        arguments.putString("from_type", String.valueOf(cropType));
        fragment.setArguments(arguments);
        fragment.setCropListener(new SSZMediaStickerCropListener() {
            @Override
            public void onImageSaved(@NonNull String cropPath, boolean flag) {}

            @Override
            public void onLoadingChanged(boolean flag) {
                listener.onLoading(flag);
            }

            @Override
            public void onCropFailed() {
                close(fragmentManager, fragment);
                listener.onCropFail();
            }

            @Override
            public void onCropCancelled() {
                close(fragmentManager, fragment);
                listener.onCropCancel();
            }

            @Override
            public void onCropStarted() {
                listener.onCropStart();
            }

            @Override
            public void onCropFinished(@NonNull String cropPath, boolean flag, SSZMediaProductStickerModel model) {
                close(fragmentManager, fragment);
                if (model != null) {
                    listener.onProductCropResult(cropPath, flag, model);
                } else {
                    listener.onCropResult(cropPath, flag);
                }
            }
        });
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    private static void close(FragmentManager fragmentManager, SSZMediaStickerCropFragmentKt fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
