/*
 * A placeholder layer shown over a rounded player frame: a skeleton, a centred loading spinner or
 * a cover image, each a child created in initViews. showLoading and showMiniFeedCover choose which
 * one is visible, and showSkeleton is their fallback when no cover can be shown.
 * hideAndDetachLoading removes all three and sets hidden, after which both show methods return at
 * once; only initViews, run from the constructors, clears hidden. Children are added in the order
 * skeleton, spinner, cover image, so the image draws above the others.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.m;
import com.dalveren.br.dfpluginshopee16.R;
import com.dalveren.sz.bizcommon.AppContextHolder;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoaderConstants;
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils;
import com.dalveren.sz.luckyvideo.nativeplayer.CoverTransformation;
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ListLoadingView;

public class NativePlayerContainer extends CornersFrameLayout {
    public static final int DEFAULT_STATE = 0;
    public FrameLayout coverContainer;
    public ImageView coverImageView;
    public ListLoadingView loadingView;

    public View skeletonView;

    /**
     * Set once the placeholders are detached; the show methods then do nothing, since their views
     * are gone.
     */
    public boolean hidden;

    public boolean active;

    /** Whether the cover is fading out; the page starts one fade at a time. */
    public boolean isFading;

    public NativePlayerContainer(@NonNull Context context) {
        super(context, null);
        setWillNotDraw(false);
        initViews();
    }

    public NativePlayerContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each child is removed in its own try block, so a failure on one does not stop the others
     * from being removed. The fields are set to null, so the null checks elsewhere turn later
     * calls into no-ops.
     */
    public final void hideAndDetachLoading() {
        hidden = true;
        try {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
                removeView(loadingView);
                loadingView = null;
            }
        } catch (Throwable t) {
            Logger2.info("hideAndDetachLoading", t.getMessage());
        }

        try {
            if (coverImageView != null) {
                Logger2.info(LoaderConstants.withPrefix("NativePlayerContainer"), "hideAndDetachLoading");
                coverImageView.setVisibility(GONE);
                removeView(coverImageView);
                coverImageView = null;
            }
            // After showMiniFeedCover the image sits inside coverContainer rather than directly in
            // this layout, so in that case removing the container is what takes the image off
            // screen.
            if (coverContainer != null) {
                removeView(coverContainer);
                coverContainer = null;
            }
        } catch (Throwable t) {
            Logger2.error(t, "hide Image Cover");
        }
        try {
            if (skeletonView != null) {
                Logger2.info(LoaderConstants.withPrefix("NativePlayerContainer"), "hideAndDetachLoading skeleton");
                skeletonView.setVisibility(GONE);
                removeView(skeletonView);
                skeletonView = null;
            }
        } catch (Throwable t) {
            Logger2.error(t, "hide skeleton");
        }

    }

    public final void initViews() {
        hidden = false;
        // With attachToRoot true, the returned view is this container, so the skeleton is looked
        // up among its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lucky_video_minifeed_skeleton, this, true);
        skeletonView = view.findViewById(R.id.skeleton);
        // LayoutParams here is FrameLayout's, which carries gravity.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        skeletonView.setVisibility(GONE);
        skeletonView.setLayoutParams(layoutParams);

        loadingView = new ListLoadingView(getContext(), null);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        loadingView.setVisibility(GONE);
        loadingView.setLayoutParams(layoutParams);
        addView(loadingView);

        coverImageView = new ImageView(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImageView.setVisibility(GONE);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImageView.setLayoutParams(layoutParams);
        addView(coverImageView);
    }

    /**
     * With a bitmap, this shows it as the cover and hides the spinner and skeleton. Without one,
     * it shows the spinner and hides the cover but leaves the skeleton as it was.
     * coverLayoutParams may be null, which keeps the cover's current params.
     */
    public final void showLoading(Bitmap bitmap, ViewGroup.LayoutParams coverLayoutParams) {
        if (hidden) {
            return;
        }

        if (bitmap != null && coverImageView != null) {
            Logger2.info(LoaderConstants.withPrefix("NativePlayerContainer"), "showLoading bitmap");
            coverImageView.setImageBitmap(bitmap);
            coverImageView.setVisibility(VISIBLE);
            if (coverLayoutParams != null) {
                coverImageView.setLayoutParams(coverLayoutParams);
            }
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (skeletonView != null) {
                skeletonView.setVisibility(GONE);
            }
            return;
        }

        if (loadingView != null && coverImageView != null) {
            loadingView.setVisibility(VISIBLE);
            coverImageView.setVisibility(GONE);
        }
    }

    /**
     * Returns the transformed bitmap when a cover is shown. It returns null whenever it falls back
     * to the skeleton: an empty id, no BitmapDrawable for the id, or a null transform result or
     * cover view.
     */
    public final Bitmap showMiniFeedCover(String imageId, ViewGroup.LayoutParams coverLayoutParams) {
        if (hidden) {
            return null;
        }

        if (TextUtils.isEmpty(imageId)) {
            Logger2.info("NativePlayerContainer", "showSkeleton1 imageId " + imageId);
            showSkeleton();
            return null;
        }
        Drawable drawable = m.b(imageId);
        // Only a bitmap drawable can be transformed; any other type, or null, falls through to the
        // skeleton below.
        if (drawable instanceof BitmapDrawable) {
            Logger2.info("NativePlayerContainer", "showMiniFeedCover url " + UrlUtils.toLogString(imageId));
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Transformed at 480 by 640. The result is used only as the frame background, while
            // coverImageView shows the untouched bitmap.
            Bitmap newBitmap = (new CoverTransformation(AppContextHolder.getContext())).transform(bitmap, 480, 640);

            if (coverImageView == null || newBitmap == null) {
                Logger2.info("NativePlayerContainer", "showSkeleton2 imageId " + imageId);
                showSkeleton();
                return null;
            }

            // The transformed bitmap becomes the background of a new frame, with the original
            // bitmap drawn above it in coverImageView. Each successful call replaces the previous frame.
            if (coverContainer != null) {
                removeView(coverContainer);
            }
            coverContainer = new FrameLayout(coverImageView.getContext());
            coverContainer.setBackground(new BitmapDrawable(coverImageView.getResources(), newBitmap));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            coverContainer.setLayoutParams(layoutParams);
            addView(coverContainer);
            // From the second call on, the image still belongs to the old frame, which removeView
            // above only took out of this layout. A view that has a parent cannot be added again,
            // so the image is detached first.
            if (coverImageView.getParent() != null) {
                ((ViewGroup) coverImageView.getParent()).removeView(coverImageView);
            }
            coverContainer.addView(coverImageView);
            coverImageView.setImageBitmap(bitmap);
            coverImageView.setVisibility(VISIBLE);
            coverImageView.setLayoutParams(coverLayoutParams);

            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (skeletonView != null) {
                skeletonView.setVisibility(GONE);
            }
            return newBitmap;
        }
        Logger2.info("NativePlayerContainer", "showSkeleton1 imageId " + imageId);
        showSkeleton();
        return null;
    }

    /**
     * Shows the skeleton alone. Each view is checked for null because hideAndDetachLoading may
     * have removed it.
     */
    public final void showSkeleton() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (coverImageView != null) {
            coverImageView.setVisibility(GONE);
        }
        if (skeletonView != null) {
            skeletonView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns null once hideAndDetachLoading has run.
     */
    public ImageView getImageView() {
        return coverImageView;
    }
}
