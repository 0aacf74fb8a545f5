/*
 * Base class for image virtual views. It holds an ImageModel with the source, placeholder, error
 * image, scale and tint settings, which template styling and property patches fill in. Subclasses
 * do the actual loading and bitmap display. setTemplateNodeInfo rebuilds the model from the node's
 * final CSS style and then calls resetSize, which can copy the image manifest's width and height
 * into the layout params. Corner radii are copied into mRadius once value parsing finishes, and
 * loadImage and setImageDrawable do nothing here, so setSrc only has an effect through a subclass.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.core.e;

import com.libra.c;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXMode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor;

import java.util.Arrays;
import java.util.Map;

public abstract class DREImageBase extends DREViewBase {

    /**
     * Maps the integer scale codes 0 to 7 to ImageView scale types; it is public, static and not
     * final, so any code can replace or extend the table.
     */
    public static SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE;

    /**
     * Plain holder of per-node image settings; the defaults are FIT_XY scaling, no tint, a
     * horizontal transform scale of 1 and no blur.
     */
    public static class ImageModel {
        public String imageId;
        public Integer bizId;
        public String mSrc;
        public String mPlaceHolderUrl;
        public String mErrorImageUrl;
        public ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
        public GXMode mScaleTypeMode = null;
        public Integer tintColor = null;
        public float transformScaleX = 1f;
        public String transformRotate;
        public float blur = 0f;
        public String suffix;
    }

    static {
        IMAGE_SCALE_TYPE = new SparseArray<>();
        IMAGE_SCALE_TYPE.put(0, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ImageView.ScaleType.CENTER_INSIDE);
    }

    private static final String TAG = "VV-DREImageBase";
    public ImageModel imageModel = new ImageModel();

    /**
     * Left null until something sets it; isDynamicSrc() counts null as true.
     */
    public Boolean isDynamicSrc;
    /**
     * Set after the first resetSize that gets past its guard and never cleared, so every later
     * call skips the auto-size check and reads the manifest again.
     */
    private boolean isResetSize = false;
    /**
     * Eight radius slots, two per corner, filled by setViewRadiusValue.
     */
    public final float[] mRadius = new float[8];

    /**
     * Returns true whenever the dre_memory_opt lifecycle toggle is on, ignoring the field;
     * otherwise it returns the field's value, with null counted as true.
     */
    public boolean isDynamicSrc() {
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            return true;
        } else {
            if (isDynamicSrc == null) {
                return true;
            }
            return isDynamicSrc;
        }
    }

    public DREImageBase(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        setViewRadiusValue();
    }

    /**
     * Each corner's radius fills two adjacent slots, in the order top-left, top-right,
     * bottom-right, bottom-left; this runs after parsing so the border radii are final.
     */
    private void setViewRadiusValue() {
        Arrays.fill(mRadius, 0, 2, getBorderTopLeftRadius());
        Arrays.fill(mRadius, 2, 4, getBorderTopRightRadius());
        Arrays.fill(mRadius, 4, 6, getBorderBottomRightRadius());
        Arrays.fill(mRadius, 6, 8, getBorderBottomLeftRadius());
    }

    public void loadImage(String originalSrc) {
        // no-op
    }

    public abstract void setBitmap(Bitmap bitmap, boolean isLocal);

    public void setImageDrawable(Drawable drawable, boolean isCloned) {
        // no-op
    }

    /**
     * Convenience overload that always marks the bitmap as local.
     */
    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, true);
    }

    /**
     * resetSize uses this to decide whether the manifest's size may replace the layout size.
     */
    public boolean shouldUseDefaultSize() {
        return mLayoutParams.isWidthAuto() && mLayoutParams.isHeightAuto();
    }

    public void resetSize() {
        // Goes on when a reset has already run, or when both sizes are auto and a source exists;
        // for example, a fixed-width image with a source returns here on its first call.
        if (!isResetSize && (!shouldUseDefaultSize() || imageModel.mSrc == null)) {
            return;
        }
        Map<String, Object> imageManifest;
        // Item-card roots look up the manifest by bundle, version, source and the card's template
        // id and version; the first argument is true when the context is not an
        // ItemCardVafContext.
        if (ToggleManager.INSTANCE.getEnableItemCard() && getRoot().isItemCard()) {
            imageManifest = mContext.getImageLoader()
                    .getImageManifest(
                            !(mContext instanceof ItemCardVafContext),
                            mContext.getDreBundleName(),
                            mContext.getDreVersionCode(),
                            imageModel.mSrc,
                            getRoot().getItemCardInfo().getItemCardTemplateId(),
                            getRoot().getItemCardInfo().getItemCardTemplateVersion()
                    );
            // A missing manifest here is reported but does not stop the method: the layout size
            // stays as it is and isResetSize is still set.
            if (imageManifest == null) {
                DRERenderSDK.INSTANCE.reportException(
                        new Exception("DREImageBase#resetSize imageManifest == nul "
                                + "imageModel.mSrc " + e.t(imageModel.mSrc) + " " + mContext.getDreBundleName() + " "
                                + mContext.getDreVersionCode())
                );
            }
        } else {
            imageManifest = mContext.getImageLoader().getImageManifest(imageModel.mSrc);
        }
        if (imageManifest != null) {
            Object width = imageManifest.get("width");
            Object height = imageManifest.get("height");
            // Both dimensions must be present, so a manifest with only one leaves the layout size
            // untouched; each value passes through its string form, YogaSetter.parseInt and c.a
            // before being stored as a yoga size string.
            if (width != null && height != null) {
                mLayoutParams.yogaWidth = String.valueOf(c.a(YogaSetter.parseInt(String.valueOf(width))));
                mLayoutParams.yogaHeight = String.valueOf(c.a(YogaSetter.parseInt(String.valueOf(height))));
            }
        }
        isResetSize = true;
    }

    public String getPlaceHolderUrl() {
        return imageModel.mPlaceHolderUrl;
    }

    public void setPlaceHolderUrl(String mPlaceholder) {
        if(!TextUtils.equals(imageModel.mPlaceHolderUrl, mPlaceholder)) {
            imageModel.mPlaceHolderUrl = mPlaceholder;
        }
    }

    public String getErrorImageUrl() {
        return imageModel.mErrorImageUrl;
    }

    public void setErrorImageUrl(String mErrorImageUrl) {
        if(!TextUtils.equals(imageModel.mErrorImageUrl, mErrorImageUrl)) {
            imageModel.mErrorImageUrl = mErrorImageUrl;
        }
    }

    public String getSrc() {
        return imageModel.mSrc;
    }

    /**
     * Does not store src; it only forwards it to loadImage, which subclasses override.
     */
    public void setSrc(String src) {
        loadImage(src);
    }

    public void setTintColor(Integer tintColor) {
        if (tintColor == null || !tintColor.equals(imageModel.tintColor)) {
            imageModel.tintColor = tintColor;
        }
    }

    public void setTransformRotate(String rotate) {
        if (!TextUtils.equals(imageModel.transformRotate, rotate)) {
            imageModel.transformRotate = rotate;
        }
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode node) {
        super.setTemplateNodeInfo(node);
        // Replaces the whole model, discarding values set earlier through setters, before
        // resetSize reads the new mSrc.
        imageModel = GXStyleKt.toImageModel(node.getFinalCss().getStyle(), mContext);
        resetSize();
    }

    @Override
    public void updateNodeExtend(PropertyMap props) {
        super.updateNodeExtend(props);
        // A null map is tolerated here; the base class still runs, and only the tint step is
        // skipped.
        if (props == null) {
            return;
        }
        int InPatchPrimaryColor = 1860054545;
        if (props.containsKey(InPatchPrimaryColor)) {
            final String tintColor = props.getString(InPatchPrimaryColor);
            // An empty string or a color GXColor cannot create leaves the current tint unchanged;
            // a valid color is resolved with color.value using mContext.forViewConstruction().
            if (!TextUtils.isEmpty(tintColor)) {
                final GXColor color = GXColor.Companion.create(tintColor);
                if (color != null) {
                    imageModel.tintColor = color.value(mContext.forViewConstruction());
                }
            }
        }
    }

    @Override
    public void updateNodeValue(PropertyMap props) {
        super.updateNodeValue(props);
        int InPatchUrlValue = 598246771;
        // When the key held in InPatchUrlValue is present, its string, possibly null, replaces the
        // placeholder URL.
        if (props.containsKey(InPatchUrlValue)) {
            imageModel.mPlaceHolderUrl = props.getString(InPatchUrlValue);
        }
    }
}
