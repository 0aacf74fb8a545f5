/*
 * Binds a virtual text node's TextModel and style onto a DRENativeTextImp, a TextView subclass
 * that draws through this node. createNativeView obtains or builds that view and links it back.
 * onParseValueFinished then pushes size, line count, colors, paint flags, gravity, spacing and
 * typeface onto it, calls setRealText, and finally sets either ellipsizing or manual clipping.
 * setRealText skips work when the same text object is shown again, unless needRefreshLineHeight
 * asks for a pass; rich text goes through RichTextHelper, whose callback sets the text and link
 * handling. cloneLeafNode builds a pooled copy that shares this node's TextModel and replays the
 * same parse step.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Trace;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;

import androidx.core.os.TraceCompat;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.util.DRETextUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper;

import java.util.List;

public class DRENativeText extends DRETextBase implements IDRESelfMeasureNode {

    private static final String TAG = "VV-DRENativeText";

    /**
     * Forces the next setRealText to run even for the same text object; it starts true so the
     * first pass applies, and setRealText clears it.
     */
    private boolean needRefreshLineHeight = true;

    /**
     * Set by createNativeView or setNativeView; setRealText and the setters use it without a null
     * check, so it must be assigned first.
     */
    public DRENativeTextImp mNative;
    public VVLineHeightSpannableStringBuilder mSpannableStringBuilder;

    public DRENativeText(VafContext context) {
        this(context,null);
    }

    public DRENativeText(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    public static void setRichTextAndLinks(DRENativeText text, CharSequence charSequence, List<RichTextHelper.RichText> links){
        text.applyRichTextAndLinks(charSequence, links);
    }

    /**
     * Installs LinkMovementMethod only if some rich-text piece carries actionData, since clickable
     * spans need it to receive taps; otherwise null is set, so a reused view stops handling links.
     * An empty list counts as no link.
     */
    private void applyRichTextAndLinks(CharSequence charSequence, List<RichTextHelper.RichText> links){
        mNative.setText(charSequence);
        // 判断是否有跳转
        boolean hasLink = false;
        for (RichTextHelper.RichText richText: links) {
            if(richText.actionData!=null){
                // 有跳转
                hasLink = true;
                break;
            }
        }
        if(hasLink){
            mNative.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            mNative.setMovementMethod(null);
        }
    }

    /**
     * Zero or a negative count means unlimited, expressed as Integer.MAX_VALUE.
     */
    private void setTextLines(int maxLines) {
        if (maxLines > 0) {
            mNative.setMaxLines(textModel.mMaxLines);
        } else {
            mNative.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Called from DRENativeTextImp.onDraw after the text is drawn, so the border lies on top of
     * it.
     */
    @Override
    public void drawBorder(Canvas canvas, int width, int height) {
        super.drawBorderV2(canvas, width, height);
    }

    @Override
    public void drawBackgroundColor(Canvas canvas, int backgroundColor, int width, int height) {
        super.drawBackgroundColorV2(canvas, backgroundColor, width, height);
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /**
     * Tries the view manager's view for this node path (only when template info exists), then the
     * async view creator's getView, then a new instance, and links whichever it gets back to this
     * node so its onDraw can call this node's border and background hooks.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNodeInfo != null) {
          mNative = (DRENativeTextImp)mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
                mNative = (DRENativeTextImp)getContext().getViewManager().getViewFactory()
                    .getAsyncViewCreator().getView(DRENativeTextImp.class);
        }
        if(mNative == null) {
            if(DETAIL_TRACE)Trace.beginSection("new TextView");
            mNative = new DRENativeTextImp(context);
            if(DETAIL_TRACE)Trace.endSection();
        }
        mNative.setVirtualView(this);
    }

    @Override
    public void setNativeView(View nativeView) {
        mNative = (DRENativeTextImp) nativeView;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    @Override
    public int getComBaseline() {
        return mNative.getBaseline();
    }

    @Override
    public void onParseValueFinished() {
        if(DETAIL_TRACE)TraceCompat.beginSection("NText.super.onParseValueFinished");
        super.onParseValueFinished();
        if(DETAIL_TRACE)TraceCompat.endSection();


        if (getNativeView() == null) {
            return;
        }

        if (DETAIL_TRACE)
            TraceCompat.beginSection("NText.onParseValueFinished");

        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.mTextSize);
        setTextLines(textModel.mMaxLines);

        // With this runtime switch on, no background is set here; otherwise an image background
        // takes precedence over the plain color.
        if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_search_native_difference_gradient_toggle")) {
            if (style.backgroundImage != null) {
                mNative.setBackground(style.backgroundImage.createDrawable());
            } else {
                mNative.setBackgroundColor(style.background);
            }
        }
        mNative.setTextColor(textModel.mTextColor);
        mNative.setIncludeFontPadding(textModel.mIncludeFontPadding);
        setTextStyle(textModel.mTextStyle);
        mNative.setGravity(style.gravity);
        mNative.setLineSpacing(textModel.mLineSpaceExtra, textModel.mLineSpaceMultiplier);
        // The line height is applied only to plain text, in setRealText, after this reset.
        if (textModel.mRichText == null && !Float.isNaN(textModel.mLineHeight)) {
            // Without this flag setRealText would return early for an unchanged text object,
            // leaving the spacing just reset in place of the line height.
            needRefreshLineHeight = true;
        }
        setTypeFace();

        if(DETAIL_TRACE)Trace.beginSection("setRealText");
        // Runs after size and typeface are set, because the line-height path reads the paint's
        // font metrics.
        setRealText();
        if(DETAIL_TRACE)Trace.endSection();
        // With an ellipsize mode TextView truncates by itself; without one the view switches to
        // its manual one-line clip drawing.
        if (textModel.mEllipsize != null) {
            mNative.setTextClipOverflow(false);
            mNative.setEllipsize(textModel.mEllipsize);
        } else {
            mNative.setTextClipOverflow(true);
        }

        if(DETAIL_TRACE)Trace.endSection();
    }

    public void setRealText() {
        Object realText = textModel.mRichText;
        if (realText == null) {
            realText = !TextUtils.isEmpty(textModel.mText)
                ? textModel.mText
                : "";
        }

        // Identity, not equals: a new String with the same characters is applied again, while the
        // same rich text object or the shared empty literal is skipped unless
        // needRefreshLineHeight is set.
        if (mNative.lastText == realText && !needRefreshLineHeight) {
            return;
        } else {
            mNative.lastText = realText;
        }

        needRefreshLineHeight = false;

        if (textModel.mRichText != null) {
            mNative.setHighlightColor(Color.TRANSPARENT); //移除选中态点击阴影

            // The text is set inside the callback, through applyRichTextAndLinks, not here.
            RichTextHelper.generateRichText(
                mNative,
                mContext,
                textModel.mRichText,
                0,
                (charSequence, links) -> setRichTextAndLinks(this, charSequence, links),
                null,
                null
            );
            mNative.enableSelfImplEllipsize(true);
        } else {
            CharSequence charSequence = textModel.mSupportHtmlStyle
                    ? Html.fromHtml((String)realText, new ImageGetter(), null)
                    : (String) realText;

            // Turns the wanted line height into extra spacing over the font's recommended spacing:
            // a line height of 60 px with 48 px font spacing gives 12 px extra at multiplier 1.
            if (!Float.isNaN(textModel.mLineHeight)) {
                int fontHeight = 0;
                if (mNative.getPaint() != null) {
                    fontHeight = mNative.getPaint().getFontMetricsInt(null);
                }
                mNative.setLineSpacing(textModel.mLineHeight - fontHeight, 1.0f);
                mNative.setText(charSequence);
            } else {
                mNative.setText(charSequence);
            }
            mNative.enableSelfImplEllipsize(false);

            // 防止上一次有跳转，重用后又无跳转
            mNative.setMovementMethod(null);
        }
    }

    /**
     * Uses the first source that is set: a font family, then mFontWeight, then the numeric
     * mTypeFace, and otherwise only an italic style. Bit 2 of mTextStyle means italic and bit 1
     * bold.
     */
    private void setTypeFace() {
        boolean italic = (textModel.mTextStyle & 2) != 0;
        if (!TextUtils.isEmpty(textModel.mFontFamily)) {
            Typeface baseTypeFace;
            Typeface typeface;
            // Before API 28 Typeface.create takes no numeric weight, so getNearestStyle rounds the
            // weight to one of the style constants.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                typeface = Typeface.create(textModel.mFontFamily, getNearestStyle());
            } else if (TextUtils.isEmpty(textModel.mFontFamily)) {
                baseTypeFace = Typeface.DEFAULT;
                if(DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")){
                    typeface = Typeface.create(baseTypeFace, DRETextUtil.INSTANCE.getFontWeightOriginal(textModel.mFontWeightOriginal), italic);
                }else{
                    typeface = Typeface.create(baseTypeFace, textModel.mFontWeightInt, italic);
                }
            } else {
                // From API 28 the family is loaded at normal style and rebuilt with a weight and
                // the italic flag; the runtime switch picks whether the weight comes from the
                // original weight string or from mFontWeightInt.
                baseTypeFace = Typeface.create(textModel.mFontFamily, Typeface.NORMAL);
                if(DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")){
                    typeface = Typeface.create(baseTypeFace, DRETextUtil.INSTANCE.getFontWeightOriginal(textModel.mFontWeightOriginal), italic);
                }else{
                    typeface = Typeface.create(baseTypeFace, textModel.mFontWeightInt, italic);
                }
            }
            mNative.setTypeface(typeface);
        } else if (textModel.mFontWeight != null) {
            mNative.setTypeface(textModel.mFontWeight);
        } else if (textModel.mTypeFace != null) {
            TypeFaceUtils.setUpTypeface(mNative, textModel.mTypeFace);
        } else {
            // Bold without italic needs nothing here, because setTextStyle already draws it with
            // the fake bold paint flag.
            if (italic) {
                mNative.setTypeface(null, (textModel.mTextStyle & 1) != 0 ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
            }
        }
    }

    /**
     * With the switch on, bold is chosen only when mFontWeight is the Typeface.DEFAULT_BOLD
     * instance; otherwise a weight of 700 or more counts as bold, so 600 gives NORMAL, or ITALIC
     * when bit 2 of mTextStyle is set.
     */
    public int getNearestStyle() {
        boolean italic = (textModel.mTextStyle & 2) != 0;
        if(DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")){
            if(textModel.mFontWeight != Typeface.DEFAULT_BOLD){
                return italic ? Typeface.ITALIC : Typeface.NORMAL;
            } else {
                return italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            }
        }else{
            if(textModel.mFontWeightInt < 700){
                return italic ? Typeface.ITALIC : Typeface.NORMAL;
            } else {
                return italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            }
        }
    }

    @Override
    public void setLines(int line) {
    }

    @Override
    public void setTextSize(int pxValue) {
        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.mTextSize);
    }

    @Override
    public void setTextColor(int color) {
        mNative.setTextColor(textModel.mTextColor);
    }

    /**
     * Ignores the argument and rebuilds the flags from mTextStyle: 1 adds fake bold, 4 underline,
     * 8 strike-through. setPaintFlags replaces every flag, so anti-alias is added back each time;
     * style 5 gives anti-alias, fake bold and underline.
     */
    @Override
    public void setTextStyle(int style) {
        int paintFlags = Paint.ANTI_ALIAS_FLAG;

        if ((textModel.mTextStyle & 1) != 0) {
            paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textModel.mTextStyle & 4) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((textModel.mTextStyle & 8) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        mNative.setPaintFlags(paintFlags);
    }

    /**
     * Looks up an HTML img source as a drawable name, first in the app's package and then in the
     * android package; getIdentifier gives 0 when none matches, and an empty ShapeDrawable is
     * returned so parsing goes on.
     */
    public class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String url) {
            int id = mContext.forViewConstruction().getResources().getIdentifier(url, "drawable", mContext.forViewConstruction().getPackageName());
            if (id == 0) {
                id = mContext.forViewConstruction().getResources().getIdentifier(url, "drawable", "android");
            }
            if (id == 0) {
                return new ShapeDrawable();
            } else {
                Drawable drawable = mContext.forViewConstruction().getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }
    }

    @Override
    public String getDebugInfo() {
        if(mNative == null)
            return "";
        return mNative.getText().toString();
    }


    /**
     * The clone shares this node's TextModel instance, so changes to one model show in both nodes.
     * Padding goes onto the clone's native view when the pool supplied one, and
     * onParseValueFinished then applies the model to it.
     */
    @Override
    public DREViewBase cloneLeafNode() {
        DRENativeText node = MeasureViewPool.INSTANCE.obtainText(getContext());

        node.templateStatus.dreKey =this.templateStatus.dreKey;
        //替换VirtualView 的属性
        node.nodePath = this.nodePath;
        node.textModel = this.textModel;

        View nativeView = node.getNativeView();
        if(nativeView != null){
            nativeView.setPadding(mLayoutParams.paddingLeft(), mLayoutParams.paddingTop()
                , mLayoutParams.paddingRight()
                    , mLayoutParams.paddingBottom());
        }

        node.onParseValueFinished();
        return node;
    }
}
