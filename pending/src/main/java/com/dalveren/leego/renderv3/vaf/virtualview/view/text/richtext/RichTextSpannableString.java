/*
 * Holds rich text whose inline images are loaded lazily and whose border spans need a host view.
 * Callers register image ranges with addLazyImageSpan and set spans as usual; setSpan also records
 * any BorderSpan. Later, showImage attaches the border spans to the text view, starts animated
 * ImageSpanEx spans, and requests each image once. A cached or loaded drawable is put into its
 * range through RichTextHelper.processDrawableSpannableString and the text is set on the view
 * again. Each method first consults the static perfEntry hook and returns at once when that hook
 * reports the call handled.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.LruCache;
import android.widget.TextView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.LinkedList;
import java.util.List;

/**
 * Extends SpannableString so that text, spans and the pending image ranges travel together to the
 * view that shows them.
 */
public class RichTextSpannableString extends SpannableString {

    public static IAFz3z perfEntry;
    /**
     * Pending image ranges, created on first use. It stays null when no image was registered,
     * which showImage checks for.
     */
    private List<ImageSpanData> imageSpanDataList;
    /**
     * Every BorderSpan passed through setSpan, kept so showImage can attach each one to the text
     * view.
     */
    private List<BorderSpan> borderSpanList;
    /**
     * Shared by all instances and keyed by the image string, holding at most 10 drawables. It is
     * read and written only while the toggle for the current context kind is on.
     */
    private static final LruCache<String, Drawable> cacheData = new LruCache<>(10);
    public boolean hasClickableSpan;
    /**
     * Set once the image requests have been issued, so later showImage calls never request them
     * again, even if a request failed.
     */
    private boolean imageAttached = false;

    public RichTextSpannableString() {
        super("");
    }

    public RichTextSpannableString(CharSequence source) {
        super(source);
    }

    /**
     * Only records the range; the image itself is not fetched until showImage runs.
     */
    public void addLazyImageSpan(RichTextHelper.RichText richText, int start, int end) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{richText, new Integer(start), new Integer(end)}, this, perfEntry, false, 4, new Class[]{RichTextHelper.RichText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        if (imageSpanDataList == null) {
            imageSpanDataList = new LinkedList<>();
        }
        imageSpanDataList.add(new ImageSpanData(richText, start, end));
    }

    /**
     * Calls the normal span storage first, then remembers border spans. Spans of any other type
     * are stored without extra bookkeeping.
     */
    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{what, new Integer(start), new Integer(end), new Integer(flags)}, this, perfEntry, false, 5, new Class[]{Object.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{what, new Integer(start), new Integer(end), new Integer(flags)}, this, perfEntry, false, 5, new Class[]{Object.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setSpan(what, start, end, flags);
        if (what instanceof BorderSpan) {
            if (borderSpanList == null) {
                borderSpanList = new LinkedList<>();
            }
            borderSpanList.add((BorderSpan) what);
        }
    }

    /**
     * Border spans and animations are handled on every call, but images only on the first call
     * that has pending ranges.
     */
    public void showImage(DRENativeTextImp textView, VafContext vafContext) {
        if (ShPerfA.perf(new Object[]{textView, vafContext}, this, perfEntry, false, 6, new Class[]{DRENativeTextImp.class, VafContext.class}, Void.TYPE).on) {
            return;
        }

        if (borderSpanList != null) {
            for (BorderSpan borderSpan : borderSpanList) {
                borderSpan.attachTextView(textView);
            }
        }

        //启动动画
        startGif(textView);

        if (imageSpanDataList != null && !imageSpanDataList.isEmpty() && !imageAttached) {
            //图片不能重复加载
            try {
                // The flag is set before the loop, so an exception part way through still counts
                // as attached.
                imageAttached = true;
                for (ImageSpanData imageSpanData : imageSpanDataList) {
                    final RichTextHelper.RichText richText = imageSpanData.richText;
                    int imageWidth = RichTextHelper.getImageParams(vafContext, richText.image, "width");
                    int imageHeight = RichTextHelper.getImageParams(vafContext, richText.image, "height");

                    // A helper size with either side missing is discarded as a whole. For example,
                    // width 100 and height 0 become 0 and 0.
                    if (imageWidth <= 0 || imageHeight <= 0) {
                        imageWidth = 0;
                        imageHeight = 0;
                    }

                    // Later checks override earlier ones, so richText.width and height win over
                    // imageWidth and imageHeight, which win over the helper result. Continuing the
                    // example, imageWidth 40 gives 40 by 0.
                    if (richText.imageWidth > 0) {
                        imageWidth = richText.imageWidth;
                    }

                    if (richText.imageHeight > 0) {
                        imageHeight = richText.imageHeight;
                    }

                    if (richText.width > 0) {
                        imageWidth = richText.width;
                    }

                    if (richText.height > 0) {
                        imageHeight = richText.height;
                    }


                    // The measured size of the virtual view is used only when both sides are still
                    // unset. In the 40 by 0 case it is skipped.
                    if (imageWidth <= 0 && imageHeight <= 0 && textView.getVirtualView() != null) {
                        imageWidth = textView.getVirtualView().getComMeasuredWidth();
                        imageHeight = textView.getVirtualView().getComMeasuredHeight();
                    }


                    VVImageOptions options = new VVImageOptions();
                    options.width = imageWidth;
                    options.height = imageHeight;
                    // A bizId set on the rich text takes priority over the context's default.
                    options.bizId = richText.bizId != null ? richText.bizId : vafContext.getImageBizId();
                    options.imageId = richText.imageId;
                    options.suffix = richText.suffix;
                    options.isDDItemCard = vafContext instanceof ItemCardVafContext;
                    Drawable cache = null;
                    // Item-card contexts and other contexts are gated by separate toggles. The
                    // same test guards the cache write in the load callback.
                    if (options.isDDItemCard && ToggleManager.INSTANCE.getOptDDItemCardImg() || !options.isDDItemCard && ToggleManager.INSTANCE.getDreOptRichTextImageLoadToggle()) {
                        if (richText.image != null) {
                            cache = cacheData.get(richText.image);
                        }
                    }
                    // On a cache hit the drawable is applied right away and no load is requested.
                    // Errors while applying are ignored, and the loop moves on to the next range.
                    if (cache != null) {
                        try {
                            RichTextHelper.processDrawableSpannableString(textView, this, richText, cache, imageSpanData.start, imageSpanData.end);
                            textView.setText(this);
                        } catch (Exception ignored) {

                        }
                        continue;
                    }

                    // The listener captures richText, imageSpanData and options from this
                    // iteration, so each callback fills only its own range.
                    vafContext.getImageLoader().getBitmap(richText.image, null, null, options, null,  new ImageListener() {
                        public static IAFz3z perfEntry;

                        @Override
                        public void onImageLoaded(Object drawableParams) {
                            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{drawableParams}, this, perfEntry, false, 5, new Class[]{Object.class}, Void.TYPE)) {
                                ShPerfC.perf(new Object[]{drawableParams}, this, perfEntry, false, 5, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            ImageLoadedTracking.INSTANCE.onImageLoaded(vafContext, textView, drawableParams);
                        }

                        @Override
                        public void onImageLoadSuccess(Bitmap bitmap) {
                            if (ShPerfA.perf(new Object[]{bitmap}, this, perfEntry, false, 3, new Class[]{Bitmap.class}, Void.TYPE).on) {
                                return;
                            }

                            // A bitmap result is wrapped and sent through the drawable path, so
                            // both result types share one code path.
                            onImageLoadSuccess(new BitmapDrawable(bitmap));
                        }

                        @Override
                        public void onImageLoadSuccess(Drawable drawable) {
                            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{drawable}, this, perfEntry, false, 4, new Class[]{Drawable.class}, Void.TYPE)[0]) {
                                return;
                            }

                            try {
                                RichTextHelper.processDrawableSpannableString(textView, RichTextSpannableString.this, richText, drawable, imageSpanData.start, imageSpanData.end);
                                // The view is refreshed only if this instance is still the text it
                                // last received. This keeps a late load from replacing newer text.
                                if (textView.lastText == RichTextSpannableString.this) {
                                    textView.setText(RichTextSpannableString.this);
                                }

                                //开关打开时缓存图片
                                if (options.isDDItemCard && ToggleManager.INSTANCE.getOptDDItemCardImg() || !options.isDDItemCard && ToggleManager.INSTANCE.getDreOptRichTextImageLoadToggle()) {
                                    // Only non-null drawables for a non-null key are cached, and
                                    // only after the range was updated without error.
                                    if (richText.image != null && drawable != null) {
                                        cacheData.put(richText.image, drawable);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onImageLoadFailed() {
                        }

                        @Override
                        public void onImageLoadCleared(Drawable drawable) {
                        }
                    });
                }
            } catch (Exception exception) {
                //异常不打印堆栈
            }
        }
    }

    /**
     * Starts every ImageSpanEx across the whole text with the given view. Spans of other types are
     * left alone.
     */
    public void startGif(TextView textView) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{textView}, this, perfEntry, false, 7, new Class[]{TextView.class}, Void.TYPE)[0]) {
            return;
        }
        ImageSpanEx[] imageSpans = this.getSpans(0, this.length(), ImageSpanEx.class);
        if (imageSpans != null) {
            for (ImageSpanEx imageSpan : imageSpans) {
                imageSpan.start(textView);
            }
        }
    }

    /**
     * The counterpart of startGif: it stops every ImageSpanEx in the text and needs no view.
     */
    public void stopGif() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], Void.TYPE);
            return;
        }
        ImageSpanEx[] imageSpans = this.getSpans(0, this.length(), ImageSpanEx.class);
        if (imageSpans != null) {
            for (ImageSpanEx imageSpan : imageSpans) {
                imageSpan.stop();
            }
        }
    }

    /**
     * Pairs a rich-text image description with the character range it will occupy. These start and
     * end values are passed unchanged to processDrawableSpannableString.
     */
    public static class ImageSpanData {
        public static IAFz3z perfEntry;
        public RichTextHelper.RichText richText;
        public int start;
        public int end;

        public ImageSpanData(RichTextHelper.RichText richText, int start, int end) {
            this.richText = richText;
            this.start = start;
            this.end = end;
        }

        public void stop() {
        }
    }
}
