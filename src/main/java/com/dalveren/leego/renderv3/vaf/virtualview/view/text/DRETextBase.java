/*
 * Holds the TextModel used by text nodes and tracks whether the shown text changed, so that a part
 * render can relayout the root. Template info fills the model from the node's final CSS style, and
 * node values replace either the rich text or the plain text, clearing the other. Each update
 * compares the new text with the old one through onTextChange, and onVirtualNodeBindFinished acts
 * on that result. The setters are empty here and get their behavior from subclasses such as
 * DRENativeText.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.libra.c;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.RtlHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

public abstract class DRETextBase extends DREViewBase {

    private static final String TAG = "VV-DRETextBase";

    public TextModel textModel;
    private boolean textChanged;

    public DRETextBase(VafContext context, DREViewCache cache) {
        super(context,cache);
        // The defaults repeat the TextModel initializers, except mText, which becomes an empty
        // string instead of null.
        textModel = new TextModel();
        textChanged = false;
        textModel.mText = "";
        textModel.mTextColor = 0xff000000;
        textModel.mTextSize = (int)c.a(14d);
        textModel.mTextStyle = 0;
    }


    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Resolved in place after the base parse, so DRENativeText, which calls this first,
        // applies the resolved gravity to its view.
        if (isRtl()) {
            style.gravity = RtlHelper.resolveRtlGravityNative(style.gravity);
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean changed) {
        super.onVirtualNodeBindFinished(changed);
        // Only a part render whose text changed re-lays out the whole tree from the root.
        if (isPartRender && textChanged) {
            Logs.t("PartRender");
            getRoot().doLayout(true);
        }
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode templateNode) {
        super.setTemplateNodeInfo(templateNode);
        // Captured before the CSS update overwrites mText, so the change check compares the old
        // text with the new one.
        String lastText = textModel.mText;
        GXStyleKt.updateTextModel(templateNode.getFinalCss().getStyle(), textModel);
        onTextChange(textModel.mText, lastText);
    }

    @Override
    public void updateNodeValue(PropertyMap nodeValue) {
        super.updateNodeValue(nodeValue);
        Integer textKey = 111972721;
        // Rich-text layers store the value as an opaque object and clear mText; other layers store
        // it as a string and clear mRichText, so DRENativeText.setRealText sees only one of them.
        // The old value is passed before assignment. When the key is absent nothing changes, and
        // textChanged keeps its earlier result.
        if (templateNodeInfo.getLayer().isRichTextType()
            && nodeValue.containsKey(textKey)) {
            Object richText = nodeValue.get(textKey);
            onTextChange(richText, textModel.mRichText);
            textModel.mRichText = richText;
            textModel.mText = null;
        } else if (nodeValue.containsKey(textKey)) {
            String curText = nodeValue.getString(textKey);
            onTextChange(curText, textModel.mText);
            textModel.mText = curText;
            textModel.mRichText = null;
        }
    }

    /**
     * Resets the flag on every call, so only the latest comparison counts, and sets it only during
     * a part render: "a" after null gives true, null after "a" gives true, "a" after "a" gives
     * false, and null after null gives false.
     */
    private void onTextChange(Object curText, Object lastText) {
        // 判断文本是否变化
        textChanged = false;
        if (isPartRender) {
            if (curText == null) {
                if (lastText != null) {
                    textChanged = true;
                }
            } else if (!curText.equals(lastText)) {
                textChanged = true;
            }
        }
    }

    /**
     * Null while rich text is set, since updateNodeValue clears mText in that case.
     */
    public String getText() {
        return textModel.mText;
    }

    public void setTextSize(int pxValue) {

    }

    public void setTextColor(int color) {

    }

    public void setLines(int line) {

    }

    public void setTextStyle(int style) {

    }

    public int getTextColor() {
        return textModel.mTextColor;
    }

    /** Whether a text shows its original or its translation. */
    public enum TranslateState {
        ORIGINAL("original"),
        TRANSLATE("translate");

        public final String value;

        TranslateState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class TextModel {

        /**
         * A null mode makes DRENativeText switch its view to manual clipping.
         */
        public TextUtils.TruncateAt mEllipsize = TextUtils.TruncateAt.END;

        /**
         * Zero or less means unlimited lines in DRENativeText.
         */
        public int mMaxLines = 1;

        public String mText;

        public int mTextColor = 0xff000000;

        public int mTextSize = (int)c.a(14d);
        /**
         * Bit flags as read by DRENativeText: 1 bold, 2 italic, 4 underline, 8 strike-through.
         */
        public int mTextStyle = 0;
        public String mTypeface;

        public Typeface mFontWeight = Typeface.DEFAULT;

        public int mFontWeightInt = 400;

        public String mFontWeightOriginal = null;

        public String mFontFamily;

        public boolean mSupportHtmlStyle = false;
        public float mLineSpaceMultiplier = 1f;
        public float mLineSpaceExtra = 0f;
        public Object mRichText;
        /**
         * NaN means no line height; any other value is applied to plain text as extra spacing over
         * the font's own.
         */
        public float mLineHeight = Float.NaN;
        public Integer mTypeFace = null;
        public Boolean mIncludeFontPadding = false;
        public int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        public Boolean mIsRichText = false;
        public int lineBreakMode =  0;

        @Override
        public String toString() {
            return "TextModel{" +
                "mEllipsize=" + mEllipsize +
                ", mMaxLines=" + mMaxLines +
                ", mText='" + mText + '\'' +
                ", mTextColor=" + mTextColor +
                ", mTextSize=" + mTextSize +
                ", mTextStyle=" + mTextStyle +
                ", mTypeface='" + mTypeface + '\'' +
                ", mFontWeight=" + mFontWeight +
                ", mFontFamily='" + mFontFamily + '\'' +
                ", mSupportHtmlStyle=" + mSupportHtmlStyle +
                ", mLineSpaceMultiplier=" + mLineSpaceMultiplier +
                ", mLineSpaceExtra=" + mLineSpaceExtra +
                ", mRichText='" + mRichText + '\'' +
                ", mLineHeight=" + mLineHeight +
                ", mTypeFace=" + mTypeFace +
                ", mIncludeFontPadding=" + mIncludeFontPadding +
                ", mGravity=" + mGravity +
                '}';
        }
    }

    @Override
    public String toString() {
        return super.toString()
            + "+{text: " + textModel.mText + "}";
    }
}
