package com.dalveren.leego.vaf.virtualview.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for the VirtualView framework's image loader (see core/ViewBase): loads an image url
 * through Glide (served) at the asked size (-1: the image's own) and tells the listener.
 */
public class ImageLoader {
    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void getBitmap(String uri, String placeholderUri, String errorUri, int reqWidth, int reqHeight,
                          final Listener listener) {
        RequestBuilder<Drawable> request = Glide.with(mContext).load(uri);
        if (reqWidth > 0 && reqHeight > 0) {
            request = request.override(reqWidth, reqHeight);
        }
        request.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.onImageLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onImageLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public interface Listener {
        void onImageLoadSuccess(Bitmap bitmap);

        void onImageLoadSuccess(Drawable drawable);

        void onImageLoadFailed();

        /** The bitmap format the listener wants; 0 for the loader's own. */
        default int getImageDecodeFormat() {
            return 0;
        }
    }
}
