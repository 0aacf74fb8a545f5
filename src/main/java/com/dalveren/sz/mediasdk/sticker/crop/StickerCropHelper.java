package com.dalveren.sz.mediasdk.sticker.crop;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;

import java.io.File;

/**
 * Hands a picked image to the sticker crop: the album's image goes on whole, as its own crop, with no
 * background removal; a missing file fails.
 */
public class StickerCropHelper {
    public void startCrop(FragmentActivity activity, FragmentManager fragmentManager, String path, CropListener listener,
                          SSZMediaGlobalConfig config, int cropType, String jobId) {
        listener.onCropStart();
        if (path == null || !new File(path).isFile()) {
            listener.onCropFail();
            return;
        }
        listener.onCropResult(path, false);
    }
}
