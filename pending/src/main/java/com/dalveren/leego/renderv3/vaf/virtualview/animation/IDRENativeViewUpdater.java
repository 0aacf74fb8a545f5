/*
 * Declares one method through which a caller hands an updater a reference string, a native view, a
 * value, a resolution translator and extra parameters.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.bindingx.core.PlatformManager;

import java.util.Map;

public interface IDRENativeViewUpdater {

    void update(String ref, @NonNull View nativeView, @NonNull Object value, @NonNull PlatformManager.IDeviceResolutionTranslator dpTransformer, @NonNull Map<String, Object> extraParams);
}
