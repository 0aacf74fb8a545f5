package com.dalveren.leego.renderv3.vaf.framework;

import android.widget.ImageView;

import com.dalveren.leego.render.common.IImageLoaderAdapter;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;

import java.util.Map;

/**
 * Loads the images of a bundle's pages through the host's adapter, and knows each bundled image's
 * size from the bundle's image manifest.
 */
public interface IImageLoader {

    void setImageLoaderAdapter(IImageLoaderAdapter adapter);

    /**
     * The bundle's manifest: image url to its properties (width, height...). Null for none.
     */
    void setImageManifests(Map<String, Map<String, Object>> manifests);

    /**
     * The manifest entry of the image, or null.
     */
    Map<String, Object> getImageManifest(String url);

    /**
     * The manifest entry of an item card's image (the card's bundle, version and template), or null;
     * a missing one is reported when asked.
     */
    Map<String, Object> getImageManifest(boolean reportMissing, String bundleName, int versionCode, String url,
            String templateId, String templateVersion);


    /**
     * Loads url into imageView (which may be null), showing placeholderUrl meanwhile and errorUrl on
     * failure; the result goes to listener.
     */
    void getBitmap(String url, String placeholderUrl, String errorUrl, VVImageOptions options, ImageView imageView,
            ImageListener listener);
}
