/*
 * Adds nothing to DREPreloader; it is the preloader type that DynamicRenderingEngine.init makes
 * PreloadManager create.
 */
package com.dalveren.leego;

import android.content.Context;

import com.dalveren.leego.adapter.packagermanager.model.DREAsset;

public class DREPreloaderImpl extends DREPreloader {

    public DREPreloaderImpl(Context context, String bundleName) {
        super(context, bundleName);
    }

    @Override
    public void initHummer(DREAsset dreAsset) {
        super.initHummer(dreAsset);
    }
}
