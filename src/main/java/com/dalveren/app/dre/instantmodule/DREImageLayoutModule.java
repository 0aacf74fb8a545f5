/*
 * Gives scripts image dimensions and image preloading. getSize checks the URL, then loads it
 * through the shared image loader into an ImageSizeTarget. That target settles the promise with an
 * ImageSize or with an error result. Errors come back as a resolved BridgeResults error, not as a
 * rejection. preloadImage hands each string in the array to the default image loader adapter and
 * returns nothing to the script.
 */
package com.dalveren.app.dre.instantmodule;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.BridgeResults;
import com.dalveren.addon.common.JsonUtils;
import com.dalveren.app.dre.DreImageLoader;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DREImageLayoutSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.PromiseResolver;

@InstantModuleComponent("DREImageLayout")
public class DREImageLayoutModule extends DREImageLayoutSpec {

    public DREImageLayoutModule(InstantModuleContext coreContext) {
        super(coreContext);
    }

    @Override
    public void getSize(String url, DREPromise promise) {
        PromiseResolver resolver = new PromiseResolver(promise);
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            resolver.resolve(BridgeResults.error("uri is null or not http"));
            return;
        }

        DreImageLoader imageLoader  = DreImageLoader.INSTANCE;

        // The load is bound to the module's context; the target receives either the loaded
        // drawable or the failure.
        DreImageLoader.getImageLoader().with(moduleContext.getContext())
                .load(url)
                .into(new ImageSizeTarget(resolver));
    }

    @Override
    public void preloadImage(DREArray images) {
        // The adapter is looked up again for each image; if none is registered for the default
        // namespace, that image is skipped without an error.
        for (int i = 0; i < images.size(); i++) {
            if (DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_") != null) {
                DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_").loadDrawable(images.getString(i), null, null);
            }
        }
    }

    /**
     * Result payload for getSize; the SerializedName keys set the JSON field names width and
     * height that the script sees.
     */
    public static class ImageSize extends JsonUtils {
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
