package com.dalveren.sz.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalveren.sz.image.base.ImageScaleType;
import com.dalveren.sz.image.transform.ImageTransformation;

/**
 * One image request: its address, size, scale and change, loaded through Glide into a target
 * that takes the image, the placeholder while it loads, and the error image when it fails.
 */
public class ImageRequestBuilder<T> {
    public final Context context;
    public String url;
    public int width;
    public int height;
    public ImageTransformation transformation;
    public ImageScaleType scaleType;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public int resourceId;
    public int placeholderId;
    public int errorId;

    public ImageRequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    /** Loads the app's own drawable instead of an address. */
    public ImageRequestBuilder<T> loadResource(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /** The drawable shown while the image loads. */
    public ImageRequestBuilder<T> placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    /** The drawable shown when the image fails to load. */
    public ImageRequestBuilder<T> error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public ImageRequestBuilder<T> resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Loads the image and hands it to the target: {@code u} the image, {@code A} cleared, {@code F} failed.
     * Gives the request's own target.
     */
    public Object into(final android.support.v4.media.b target) {
        RequestBuilder<Bitmap> request = resourceId != 0
            ? Glide.with(context).asBitmap().load(resourceId) : Glide.with(context).asBitmap().load(url);
        if (placeholderId != 0) {
            request = request.placeholder(placeholderId);
        }
        if (errorId != 0) {
            request = request.error(errorId);
        }
        if (scaleType == ImageScaleType.CENTER_CROP) {
            request = request.centerCrop();
        }
        CustomTarget<Bitmap> glideTarget = width > 0 && height > 0
            ? new BitmapTarget(target, width, height) : new BitmapTarget(target);
        request.into(glideTarget);
        return glideTarget;
    }

    /** Stops the load into the view and clears it. */
    public void clear(android.widget.ImageView view) {
        Glide.with(context).clear(view);
    }

    /** Loads the image (the address, or the drawable of {@link #loadResource}) into the view. */
    public void into(android.widget.ImageView view) {
        RequestBuilder<Drawable> request = resourceId != 0
            ? Glide.with(context).load(resourceId) : Glide.with(context).load(url);
        if (placeholderId != 0) {
            request = request.placeholder(placeholderId);
        }
        if (errorId != 0) {
            request = request.error(errorId);
        }
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        if (scaleType == ImageScaleType.CENTER_CROP) {
            request = request.centerCrop();
        }
        request.into(view);
    }

    private final class BitmapTarget extends CustomTarget<Bitmap> {
        private final android.support.v4.media.b target;

        BitmapTarget(android.support.v4.media.b target) {
            this.target = target;
        }

        BitmapTarget(android.support.v4.media.b target, int width, int height) {
            super(width, height);
            this.target = target;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            Bitmap shown = transformation != null ? transformation.transform(resource) : resource;
            target.u(this, new BitmapDrawable(context.getResources(), shown));
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            target.A(this, placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            target.F(this, errorDrawable);
        }
    }
}
