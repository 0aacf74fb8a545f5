/*
 * Binds a virtual image node to a native image view and loads its source into it, choosing between
 * a prefetch callback and the context's image loader. setSrc is the core path: it decides whether
 * the source or the measured size changed, derives the requested decode size, records the source
 * in loadingSrc and then starts a load. Every result from either path is delivered on the UI
 * thread, and it is applied only while the view's loadingSrc still equals the source that started
 * it, so a late result for an older source is dropped. The loadingSrc, loadedSrc and waitingSetSrc
 * values work together to decide when the view is cleared and when it is made visible again. Popup
 * banner images also report how long their first load took, and main pictures feed the load
 * monitor.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.e;
import androidx.core.os.TraceCompat;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.dalveren.app.asm.fix.glide.GlideImageFix;
import com.dalveren.leego.dre.base.DREPopupCustomEventReport;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.render.common.monitor.DREImageLoadMonitor;
import com.dalveren.leego.render.common.prefetch.IGetBitmap;
import com.dalveren.leego.render.common.prefetch.IImagePrefetch;
import com.dalveren.leego.render.common.prefetch.ImagePrefetchManager;
import com.dalveren.leego.render.common.prefetch.PrefetchConfig;
import com.dalveren.leego.render.common.prefetch.PrefetchLog;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;

import java.io.File;

public class DRENativeImage extends DREImageBase {

    private static final String TAG = "VV-DRENativeImage";
    private static final String PREFETCH_TAG = "PREFETCH";
    /**
     * Native view this node draws into; it is swapped on reuse, and setVirtualViewTemp links it
     * back to this node each time it is assigned.
     */
    public DRENativeImageImp mNative;
    /**
     * Source still waiting to be shown; changeNativeVisibility keeps the view hidden while it
     * equals the view's loadingSrc, and stopWaitingSetImage clears it.
     */
    public String waitingSetSrc;

    private static final String BUNDLE_NAME_HOMEPAGE_BANNERS = "homepageBanners";
    private static final String HOMEPAGE_BANNERS_PAGE_KEY_POPUP = "popup";
    /**
     * Measured size from the previous setSrc call; a zero in either value makes the next call
     * count as a size change.
     */
    private int lastComMeasuredWidth, lastComMeasuredHeight;

    public DRENativeImage(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
    }

    /**
     * Returns early while the source being loaded is the one still waiting; because
     * TextUtils.equals treats two nulls as equal, it also returns when both are null. Otherwise it
     * shows the view, but only when the final visibility is 1. It never hides the view.
     */
    public void changeNativeVisibility() {
        DRENativeImageImp nativeView = mNative;
        if (
                nativeView != null &&
                        TextUtils.equals(nativeView.loadingSrc, waitingSetSrc)
        ) {
            return;
        }
        View view = mNative;
        if (view != null) {
            if (mFinalVisibility == 1) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void createNativeView(Context context) {
        // Existing view is kept and only re-linked. Otherwise the lookup order is: a view
        // registered for this template node path, then one from the async view creator, then a new
        // instance as the last resort.
        if (mNative != null) {
            mNative.setVirtualViewTemp(this);
            return;
        }
        if (templateNodeInfo != null) {
            mNative = (DRENativeImageImp) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (DRENativeImageImp) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DRENativeImageImp.class);
        }
        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new ImageView");
            }
            mNative = new DRENativeImageImp(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        mNative.setVirtualViewTemp(this);
    }

    /**
     * True only for the "homepageBanners" bundle on the "popup" page, and only when the source is
     * set and is not a bundle-relative "./" path. A missing context, bundle context or page
     * context gives false. Any throwable is reported and also gives false.
     */
    public boolean isPopupImage() {
        try {
            if (null == getContext() || null == getContext().vvBundleContext || null == getContext().pageContext) {
                return false;
            }
            final String bundleName = getContext().getDreBundleName();
            final String pageKey = getContext().pageContext.getPageKey();
            if (BUNDLE_NAME_HOMEPAGE_BANNERS.equals(bundleName) && HOMEPAGE_BANNERS_PAGE_KEY_POPUP.equals(pageKey)) {
                return null != imageModel.mSrc && !imageModel.mSrc.startsWith("./");
            }
        } catch (Throwable t) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#isPopupImage", t));
        }
        return false;
    }

    @Override
    public void onParseValueFinished(boolean parseSuccess) {
        super.onParseValueFinished(parseSuccess);
        // Runs after the base class has applied parsed values, so visibility reflects the final
        // state.
        changeNativeVisibility();
    }

    /**
     * Callers pass 1 for a delivered drawable and -1 for a failed load. The report is sent only
     * while the toggle is on, no popup load has been reported yet and this is a popup image. It
     * then sets the reported flag, so later loads do not report again.
     */
    public void reportPopupImageLoadTime(int bitmapSizeType) {
        try {
            if (DREPopupCustomEventReport.getToggleValue() && !DREPopupCustomEventReport.getPopUpImageLoadedReported() && isPopupImage()) {
                final long customReportTimeStamp = System.currentTimeMillis();
                final String imageId = e.t(imageModel.mSrc);
                DREPopupCustomEventReport.customEventReportOfImageLoad(customReportTimeStamp, imageId, bitmapSizeType);
                DREPopupCustomEventReport.setPopUpImageLoadedReported(true);
            }
        } catch (Throwable t) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DRENativeImage#reportPopupImageLoadTime", t));
        }
    }

    @Override
    public void reset(boolean includeChildren) {
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("DREImage.rest");
        }
        super.reset(includeChildren);
        // Posted to the UI thread because it touches the view. The view is cleared only when the
        // source was dynamic, something was loaded and the view is detached, so an attached view
        // keeps showing its image while it is reused.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDynamicSrc() && mNative != null && mNative.loadedSrc != null && !mNative.isAttachedToWindow()) {
                    if (mNative.getVisibility() == View.VISIBLE) {
                        mNative.setVisibility(View.INVISIBLE);
                    }
                    waitingSetSrc = null;
                    if (!GlideImageFix.shouldSkipSetImageDrawable(null, mNative)) {
                        mNative.setImageDrawable(null);
                    }
                    // Clearing loadedSrc makes the next setSrc count the source as changed, so the
                    // image is loaded again instead of being skipped.
                    mNative.loadedSrc = null;
                }
            }
        });
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap, boolean async) {
        if (mNative == null) {
            return;
        }
        // Off the main thread the bitmap is not applied; the error goes to the context's exception
        // callback instead.
        if (!ThreadUtils.isOnMainThread()) {
            getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
        } else {
            if (!GlideImageFix.interceptSetImageBitmap(bitmap, mNative)) {
                mNative.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable, boolean async) {
        // Reads the field into a local once, so the null check and the call below use the same
        // view.
        DRENativeImageImp finalNativeView = mNative;
        if (finalNativeView != null) {
            if (!ThreadUtils.isOnMainThread()) {
                getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
            } else {
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.beginSection("setImageDrawable");
                }
                if (!GlideImageFix.shouldSkipSetImageDrawable(drawable, finalNativeView)) {
                    finalNativeView.setImageDrawable(drawable);
                }
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                }
            }
        }
        // Runs even when no view is attached or the call was rejected, so the waiting state is
        // always cleared.
        stopWaitingSetImage();
    }

    /**
     * Same as setImageDrawable, but targets the view captured when the load started rather than
     * the current field, because the field may have been swapped by then.
     */
    public void setImageDrawableToNative(DRENativeImageImp nativeView, Drawable drawable) {
        if (nativeView != null) {
            if (!ThreadUtils.isOnMainThread()) {
                getContext().getExceptionCallback().onException(new DREVVException("setImageDrawable on background thread"));
            } else {
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.beginSection("setImageDrawable");
                }
                if (!GlideImageFix.shouldSkipSetImageDrawable(drawable, nativeView)) {
                    nativeView.setImageDrawable(drawable);
                }
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                }
            }
        }
        stopWaitingSetImage();
    }

    @Override
    public void setNativeView(View nativeView) {
        DRENativeImageImp imageView = (DRENativeImageImp) nativeView;
        mNative = imageView;
        if (mNative != null) {
            mNative.setVirtualViewTemp(this);
        }
        // A newly assigned view has nothing pending, so the waiting state is cleared.
        waitingSetSrc = null;
    }

    @Override
    public void setSrc(final String finalSrcWithScheme) {
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.beginSection("setSrc");
        }
        // Item card images get the module directory set as a view tag, where other code can read
        // it; nothing is tagged when the path is empty.
        if (ToggleManager.INSTANCE.getEnableItemCard() && getRoot().isItemCard()) {
            String itemCardModulePath = ItemCardSDK.INSTANCE.getItemCardModulePath(!(getContext() instanceof ItemCardVafContext), getContext().getDreBundleName(), getContext().getDreVersionCode(),
                    getRoot().getItemCardInfo().getItemCardTemplateId(), getRoot().getItemCardInfo().getItemCardTemplateVersion());

            if (!TextUtils.isEmpty(itemCardModulePath)) {
                mNative.setTag(R.id.ITEM_CARD_IMAGE_DIR_TAG, itemCardModulePath);
            }
        }
        int finalWidth = this.getComMeasuredWidth();
        int finalHeight = this.getComMeasuredHeight();
        // Example: with a previous size of 0x0, any call counts as changed. With 300x200 both
        // times and the same source, the load below is skipped.
        boolean sizeChanged = lastComMeasuredWidth != finalWidth
                || lastComMeasuredHeight != finalHeight
                || lastComMeasuredWidth == 0
                || lastComMeasuredHeight == 0;
        lastComMeasuredWidth = finalWidth;
        lastComMeasuredHeight = finalHeight;
        boolean srcChanged = !TextUtils.equals(mNative.loadedSrc, finalSrcWithScheme);
        // isDynamicSrc is updated only after something has loaded, so the first source never marks
        // the image as dynamic. reset relies on this flag.
        if (mNative.loadedSrc != null) {
            isDynamicSrc = srcChanged;
        }
        imageModel.mSrc = finalSrcWithScheme;
        // loadingSrc is written before any load starts; every later callback compares against it
        // to find out whether its result is still wanted.
        mNative.loadingSrc = finalSrcWithScheme;
        // Empty source clears the image and forgets the loaded source, then returns without
        // loading.
        if (finalSrcWithScheme == null || TextUtils.isEmpty(finalSrcWithScheme)) {
            setImageDrawable(null, true);
            mNative.loadedSrc = null;
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
            return;
        }
        final DRENativeImageImp finalNativeView = mNative;

        // Only images whose test id marks them as a main picture are tracked by the monitor.
        if (DREImageLoadMonitor.isEnableMonitor() && isMainPic()) {
            DREImageLoadMonitor.setOriginUrlToTag(finalSrcWithScheme, finalNativeView);
            DREImageLoadMonitor.onItemCodeInit(finalSrcWithScheme, getCardTypeFromTestId());
            DREImageLoadMonitor.onItemHasVisible(finalSrcWithScheme);
            DREImageLoadMonitor.onImageLoadStart(finalSrcWithScheme);
        }

        // Same source at the same size: nothing is reloaded, the monitor gets a failure event for
        // this attempt, and the method returns.
        if (!srcChanged && !sizeChanged) {
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
            DREImageLoadMonitor.onImageLoadFailed(finalSrcWithScheme);
            return;
        }
        // Clears the old bitmap before a new source loads, so the previous image is not shown
        // while the new one loads.
        if (srcChanged || TextUtils.isEmpty(finalSrcWithScheme)) {
            setBitmap(null);
        }
        // Network sources ask for 83% of the measured size, for example 300x200 becomes 249x166.
        // Other sources are halved only when wider than 80% of the screen width or taller than 80%
        // of its height: on a 1080 pixel wide screen, 900 exceeds 864 and becomes 450. Math.max
        // keeps both values at least 1.
        if (finalWidth != 0 && finalHeight != 0) {
            try {
                if (imageModel.mSrc.startsWith("http")) {
                    finalWidth = (int) Math.max(1, finalWidth * 0.83f);
                    finalHeight = (int) Math.max(1, finalHeight * 0.83f);
                } else {
                    DisplayMetrics dm = DisplayMetricsHolder.getScreenDisplayMetrics();
                    int dmWidth = dm.widthPixels;
                    int dmHeight = dm.heightPixels;
                    if (finalWidth > 0.8f * dmWidth || finalHeight > 0.8f * dmHeight) {
                        finalWidth = Math.max(1, finalWidth / 2);
                        finalHeight = Math.max(1, finalHeight / 2);
                    }
                }
            } catch (Exception e) {
                //nothing to do here now
            }
        } else {
            // Without a full measured size, 0x0 is passed to the loader.
            finalWidth = 0;
            finalHeight = 0;
        }
        final VVImageOptions options = new VVImageOptions();
        options.width = finalWidth;
        options.height = finalHeight;
        options.blur = imageModel.blur;
        // A business id on the model takes precedence over the context's default.
        if (imageModel.bizId != null) {
            options.bizId = imageModel.bizId;
        } else {
            options.bizId = mContext.getImageBizId();
        }
        options.imageId = imageModel.imageId;
        options.suffix = imageModel.suffix;

        // Stops here if loadingSrc no longer equals this source. If the view has been swapped out
        // since, the waiting state is cleared on the UI thread so visibility can be restored.
        if (!TextUtils.equals(finalNativeView.loadingSrc, finalSrcWithScheme)) {
            if (getNativeView() != finalNativeView) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopWaitingSetImage();
                    }
                });
            }
            DREImageLoadMonitor.onImageLoadFailed(finalSrcWithScheme);
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
            return;
        }
        if (DREViewBase.DETAIL_TRACE) {
            // Second trace section, nested inside "setSrc"; this is why each exit below ends two
            // sections.
            TraceCompat.beginSection("bindBitmap");
        }

        boolean prefetchStatus = false;
        // Prefetch is used only for network URLs and only when a prefetch callback is registered;
        // every other source goes straight to the default loader.
        IImagePrefetch prefetchImageCallback = ImagePrefetchManager.Companion.getInstance().getPrefetchImageCallback();
        if (prefetchImageCallback != null && URLUtil.isNetworkUrl(finalSrcWithScheme)) {
            PrefetchLog.INSTANCE.log(PREFETCH_TAG, finalSrcWithScheme);

            PrefetchConfig prefetchConfig = new PrefetchConfig(mContext, finalSrcWithScheme, options.width, options.height);
            PrefetchLog.INSTANCE.log(PREFETCH_TAG,prefetchConfig + "");
            // A true result means the callback will deliver the image later. A failure, or a
            // success with a null drawable, falls back to the default loader. A non-null drawable
            // is applied through setImageDrawableOnMain, which drops it if the source has changed
            // meanwhile.
            prefetchStatus = prefetchImageCallback.checkPrefetchStatus(prefetchConfig, new IGetBitmap() {
                @Override
                public void prefetchFailed(String url, String failReason) {
                    PrefetchLog.INSTANCE.log(PREFETCH_TAG,"prefetchFailed:" + url);
                    PrefetchLog.INSTANCE.log(PREFETCH_TAG,"failReason:" + failReason);
                    loadImageViewWithDefaultStrategy(finalSrcWithScheme,finalSrcWithScheme, options, finalNativeView);
                }

                @Override
                public void prefetchSuccess(String url, Drawable drawable) {
                    PrefetchLog.INSTANCE.log(PREFETCH_TAG,"prefetchSuccess:" + url);
                    if (drawable == null) {
                        PrefetchLog.INSTANCE.log(PREFETCH_TAG,"prefetchSuccess:drawable == null");
                        loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme,options, finalNativeView);
                    } else {
                        PrefetchLog.INSTANCE.log(PREFETCH_TAG,"prefetchSuccess:drawable != null");
                        DREImageLoadMonitor.onImageLoadSuccess(finalSrcWithScheme, "PREFETCH_CACHE");
                        setImageDrawableOnMain(finalNativeView, finalSrcWithScheme, drawable);
                    }
                }
            });
            // False means prefetch will not handle this URL, so the default loader starts right
            // away.
            if (!prefetchStatus) {
                PrefetchLog.INSTANCE.log(PREFETCH_TAG,"prefetchStatus: failed:");
                PrefetchLog.INSTANCE.log(PREFETCH_TAG,"loadImageViewWithDefaultStrategy");
                loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme,options, finalNativeView);
                if (DREViewBase.DETAIL_TRACE) {
                    TraceCompat.endSection();
                    TraceCompat.endSection();
                }
                return;
            }
        }
        if (prefetchStatus) {
            PrefetchLog.INSTANCE.log(PREFETCH_TAG,"return:true");
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
                TraceCompat.endSection();
            }
            return;
        }
        loadImageViewWithDefaultStrategy(finalSrcWithScheme, finalSrcWithScheme, options, finalNativeView);
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.endSection();
            TraceCompat.endSection();
        }
    }

    /**
     * Resolves the placeholder, then hands the source, placeholder, error image, options and
     * target view to the context's image loader. Results come back through the listener, and each
     * one is checked against the view's loadingSrc before it is used.
     */
    private void loadImageViewWithDefaultStrategy( final String finalSrcWithScheme, String path, VVImageOptions options, final DRENativeImageImp finalNativeView) {
        String errorImageUrl = imageModel.mErrorImageUrl;
        String placeholderImageUrl = imageModel.mPlaceHolderUrl;
        if (DRERenderSDK.INSTANCE.isFeatureOn("dre_place_holder_enable")) {
            // Bundle-relative placeholders are turned into file paths under the bundle directory,
            // but only while the feature flag is on. Example: "./img/a.png" has its first dot at
            // index 0, the rest is "/img/a.png", and the resulting file is <bundle>/img/a.png.
            if (placeholderImageUrl != null && placeholderImageUrl.startsWith("./") && mContext.getDreBundlePath() != null) {
                try {
                    File dreDir = new File(mContext.getDreBundlePath());
                    String placeholderImageSubUrl = placeholderImageUrl;
                    int dotIndex = placeholderImageSubUrl.indexOf(".");
                    if (dotIndex != -1) {
                        placeholderImageSubUrl = placeholderImageSubUrl.substring(dotIndex + 1, placeholderImageSubUrl.length());
                    }
                    File placeholderImageFile = new File(dreDir, placeholderImageSubUrl);
                    placeholderImageUrl = placeholderImageFile.getPath();
                } catch (Exception e) {
                    // keep the placeholder url as it was given
                }
            }
        }

        mContext.getImageLoader().getBitmap(finalSrcWithScheme, placeholderImageUrl, errorImageUrl, options, finalNativeView, new ImageListener() {

            @Override
            public void onImageLoadSuccess(Bitmap bitmap) {
                // Wraps the bitmap and passes it to the drawable overload, which posts the update.
                // loadedSrc is set here right away if the source is still current.
                onImageLoadSuccess(new BitmapDrawable(bitmap));
                if (TextUtils.equals(finalNativeView.loadingSrc, path)) {
                    finalNativeView.loadedSrc = path;
                }
            }

            @Override
            public void onImageLoadSuccess(Drawable drawable) {
                setImageDrawableOnMain(finalNativeView, path, drawable);
            }

            @Override
            public void onImageLoadCleared(Drawable placeholder) {
                // Clearing on a loader clear event is behind a feature flag; when the flag is off,
                // the view keeps its current drawable.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext().isFeatureOn("dre_vv_enable_img_clear")) {
                            setImageDrawableToNative(finalNativeView, null);
                        }
                    }
                });
            }

            @Override
            public void onImageLoadFailed() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the popup load with -1, then clears the waiting state so
                        // visibility can be restored, and records the failure for this path.
                        reportPopupImageLoadTime(-1);//null image drawable

                        stopWaitingSetImage();
                        DREImageLoadMonitor.onImageLoadFailed(path);
                    }
                });

            }
        });
    }

    /**
     * Reports the popup load time first, even if the result is then dropped. A stale result is not
     * applied; if the view has also been swapped out, the waiting state is cleared. A current
     * result is applied and recorded as loadedSrc.
     */
    private void setImageDrawableOnMain(final DRENativeImageImp finalNativeView, final String path, final Drawable drawable) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportPopupImageLoadTime(1);//valid image drawable
                if (!TextUtils.equals(finalNativeView.loadingSrc, path)) {
                    if (getNativeView() != finalNativeView) {
                        stopWaitingSetImage();
                    }
                    return;
                }
                setImageDrawableToNative(finalNativeView, drawable);
                finalNativeView.loadedSrc = path;
            }
        });
    }

    public void stopWaitingSetImage() {
        // Clearing this first lets changeNativeVisibility show the view, unless loadingSrc is null
        // too.
        waitingSetSrc = null;
        changeNativeVisibility();
    }

    @Override
    public DRENativeImageImp getNativeView() {
        return mNative;
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();

        View nativeView = getNativeView();
        if (nativeView == null) {
            return;
        }
        // Applies the parsed corner radius, scale mode, source, tint and transforms. It returns
        // early without a view, because every step writes to the view.
        mNative.setBorderRadius(mRadius);

        // With the toggle on, the scale type mode is applied through setImageStyle; with it off,
        // the plain scale type is used.
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_image_mode_toggle")) {
            mNative.setImageStyle(imageModel.mScaleTypeMode);
        } else {
            mNative.setScaleType(imageModel.mScaleType);
        }

        // When the model has no source, the image id is used as the source.
        if (!TextUtils.isEmpty(imageModel.mSrc)) {
            setSrc(imageModel.mSrc);
        } else {
            setSrc(imageModel.imageId);
        }

        // A null tint removes any color filter left over from earlier use of this view.
        if (imageModel.tintColor == null) {
            mNative.setColorFilter(null);
        } else {
            mNative.setColorFilter(imageModel.tintColor);
        }
        mNative.setRotation(ValueUtils.parseDegree(imageModel.transformRotate));
        mNative.setScaleX(imageModel.transformScaleX);
    }

    @Override
    public void drawBackgroundColor(Canvas canvas, int paddingNode, int clipBound, int remainingClipCount) {
        // Routes background drawing to the base class V2 variant.
        super.drawBackgroundColorV2(canvas, paddingNode, clipBound, remainingClipCount);
    }

    @Override
    public void drawBorder(Canvas canvas, int paddingNode, int clipBound) {
        // Routes border drawing to the base class V2 variant.
        super.drawBorderV2(canvas, paddingNode, clipBound);
    }

    /**
     * Whether the test id marks this image as a main picture.
     */
    private boolean isMainPic() {
        // Match ignores case, so "Grid_MainPic" counts too.
        if (mTestID != null) {
            return mTestID.toLowerCase().contains("mainpic");
        }
        return false;
    }
    /**
     * Returns the text before the first underscore, for example "grid_mainpic_1" gives "grid". A
     * null or empty id gives "".
     */
    private String getCardTypeFromTestId() {
        if (mTestID == null || mTestID.isEmpty()) {
            return "";
        }
        String[] split = mTestID.split("_");
        // A string made only of underscores splits into an empty array, which this check turns
        // into "".
        if (split.length > 0) {
            return split[0];
        }
        return "";
    }

}
