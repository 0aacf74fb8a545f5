package com.dalveren.sz.mediasdk.ui.activity.preview;

/**
 * The preprocessing of a template whose effects need the face and body model. The model engine (libmmu_sdk) is
 * absent, so it goes on like the plain preprocessing.
 */
public class PreprocessWithModelCallback extends PreprocessCallback {

    public PreprocessWithModelCallback(SSZMediaTemplateFullscreenPreviewActivity activity) {
        super(activity);
    }
}
