/*
 * Base class for text-input virtual views. An InputModel holds the value, placeholder, colors,
 * font size, type and indent; it is filled from the template node's final style and from property
 * patches, and DRENativeInput applies it to an EditText. cloneLeafNode builds a pooled
 * DRENativeInput that shares this model and applies it at once.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input;

import android.graphics.Color;
import android.view.View;

import com.libra.c;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

public abstract class DREInputBase extends DREViewBase implements IDRESelfMeasureNode {

    /**
     * Defaults are an empty value and placeholder, black text, a font size of 14 passed through
     * c.a, no autofocus, no indent and no typeface.
     */
    public static class InputModel {
        public String mValue = "";
        public int mTextColor = Color.BLACK;
        public int mFontSize = c.a(14.0);
        public String mPlaceholder = "";
        public int mPlaceholderTextColor = Color.BLACK;
        public boolean mAutofocus = false;
        public TypeEnum mTypeEnum = TypeEnum.DEFAULT;
        public int mTextIndent = 0;
        public Integer mTypeFace = null;
    }

    public enum TypeEnum {
        DEFAULT,
        NUMBER;

        /**
         * Only the exact string "number" gives NUMBER and any other string gives DEFAULT; a null
         * argument throws NullPointerException from the String switch.
         */
        public static TypeEnum parse(String s) {
            TypeEnum type = DEFAULT;
            switch (s) {
                case "number":
                    type = NUMBER;
                    break;
            }
            return type;
        }
    }

    public InputModel inputModel = new InputModel();

    public DREInputBase(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        // If parsing throws, the placeholder color falls back to black.
        try {
            this.inputModel.mPlaceholderTextColor = Color.parseColor("#42000000");
        } catch (Exception e) {
            this.inputModel.mPlaceholderTextColor = Color.BLACK;
        }
    }

    @Override
    public DREViewBase cloneLeafNode() {
        DRENativeInput mDNativeInput = MeasureViewPool.INSTANCE.obtainInput(getContext());
        mDNativeInput.nodePath = nodePath;
        // The clone gets the same InputModel reference, so later field changes on that model are
        // seen by both nodes.
        mDNativeInput.inputModel = this.inputModel;
        View nativeView = mDNativeInput.getNativeView();
        if (nativeView != null) {
            // Padding is copied only when the pooled input has a native view; onParseValueFinished
            // then pushes the model onto it.
            nativeView.setPadding(mLayoutParams.paddingLeft(), mLayoutParams.paddingTop(), mLayoutParams.paddingRight(),
                    mLayoutParams.paddingBottom());
        }
        mDNativeInput.onParseValueFinished();
        return mDNativeInput;
    }

    @Override
    public void setTemplateNodeInfo(GXTemplateNode node) {
        super.setTemplateNodeInfo(node);
        // The existing model object is handed over rather than replaced.
        GXStyleKt.updateInputModel(node.getFinalCss().getStyle(), inputModel);
    }

    @Override
    public void updateNodeValue(PropertyMap props) {
        super.updateNodeValue(props);
        int InPatchTextValue = 111972721;
        // Each key, when present, overwrites its field with the patch's string; an absent key
        // keeps the earlier value.
        if (props.containsKey(InPatchTextValue)) {
            inputModel.mValue = props.getString(InPatchTextValue);
        }
        int InPatchPlaceHolderValue = 598246771;
        if (props.containsKey(InPatchPlaceHolderValue)) {
            inputModel.mPlaceholder = props.getString(InPatchPlaceHolderValue);
        }
    }

    /**
     * Both overrides return false to the base class's question of whether to null the listener
     * when no action data is set.
     */
    @Override
    public boolean setOnClickListenerNullWhenActionDataNotSet() {
        return false;
    }

    @Override
    public boolean setOnLongClickListenerNullWhenActionDataNotSet() {
        return false;
    }
}
