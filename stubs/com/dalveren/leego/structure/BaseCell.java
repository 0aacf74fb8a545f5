package com.dalveren.leego.structure;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.target.SimpleTarget;
import com.dalveren.leego.TangramEngine;
import com.dalveren.leego.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.util.Size;
import com.dalveren.leego.util.ImageLoaderListener;

import org.json.JSONObject;

/**
 * Stand-in for the cell of the Tangram list engine that the action box's lists and the home page
 * were built on (a renderer, not rebuilt here): one item of a card, its type and data, read by key,
 * the engine that shows it (its service manager) and the card it sits in.
 */
public class BaseCell<V> {
    public JSONObject extras = new JSONObject();

    /** The cell's type: the template or registered view that shows it. */
    public String stringType;

    /** The engine showing the cell, once it is given to one. */
    public TangramEngine serviceManager;

    /** The card holding the cell. */
    public Card parent = new Card();

    /** The id of the card holding the cell, when it has one. */
    public String parentId;

    /** The cell's business parameters: its data's values by key. */
    public java.util.Map<String, Object> getAllBizParams() {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        java.util.Iterator<String> keys = extras.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, extras.opt(key));
        }
        return params;
    }

    /** True when the cell's data holds key. */
    public boolean hasParam(String key) {
        return extras.has(key);
    }

    /** The int under key in the cell's data, 0 when there is none. */
    public int optIntParam(String key) {
        return extras.optInt(key);
    }

    /** The object under key in the cell's data, or null. */
    public JSONObject optJsonObjectParam(String key) {
        return extras.optJSONObject(key);
    }

    /** The array under key in the cell's data, or null. */
    public org.json.JSONArray optJsonArrayParam(String key) {
        return extras.optJSONArray(key);
    }

    /** The boolean under key in the cell's data, false when there is none. */
    public boolean optBoolParam(String key) {
        return extras.optBoolean(key);
    }

    /** The string under key in the cell's data, "" when there is none. */
    public String optStringParam(String key) {
        return extras.optString(key);
    }

    /** Loads the image at url into view, through the app's image loader. */
    public void doLoadImageUrl(ImageView view, String url) {
        ImageLoaderManager.with(IMAGES).with(view.getContext()).load(url).into(view);
    }

    /** Loads the image at url, at size when given, and hands it to listener. */
    public void doLoadImageUrl(final ImageLoaderListener listener, String url, Size size) {
        listener.onStart();
        com.dalveren.core.imageloader.RequestBuilder<Drawable> request =
                ImageLoaderManager.with(IMAGES).with(serviceManager.getContext()).load(url);
        if (size != null) {
            request = request.override(size.getWidth(), size.getHeight());
        }
        request.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailure();
            }
        });
    }

    private static final BaseContext IMAGES = new BaseContext("leego");
}
