/*
 * Measures how a string wraps into lines for the script layer, from a JSON style string and a
 * width in dp. Both entry points read the default namespace's font provider for a language, build
 * a text model with getTextModel, and pass it to the shared font-metrics utility with the width
 * converted to pixels. onTextLayout hands the line list to a promise and rejects it on any
 * failure. onTextLayoutSync returns the list as JSON and returns an empty string on failure. Each
 * method first offers its arguments to the static perfEntry hook, and returns the hook's result
 * without running its own body when the hook reports it handled the call.
 */
package com.dalveren.leego.render.v3;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.leego.DynamicRenderingEngineSDK;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.adapter.font.IFontProvider;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.util.HMGsonUtil;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleConvert;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextViewHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.DREFontMetricsUtil;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.List;

public class DRETextLayoutV3 extends DRETextLayoutSpec {
    /**
     * Hook checked at the start of each method; it stays null unless something assigns it.
     */
    public static IAFz3z perfEntry;

    public DRETextLayoutV3(InstantModuleContext instantModuleContext) {
        super(instantModuleContext);
    }

    /**
     * Style values written into TextModel.mTextStyle; the decoration mapping below assigns exactly
     * one of them, never a combination.
     */
    public static class TextBaseCommon {
        public static final int BOLD = (1 << 0);      // 1
        public static final int UNDERLINE = (1 << 2); // 4
        public static final int STRIKE = (1 << 3);    // 8
        public static IAFz3z perfEntry;
    }

    /**
     * Throws a RuntimeException wrapping the cause when the style cannot be parsed or converted,
     * so no partial or default model is returned for it.
     */
    private DRETextBase.TextModel getTextModel(String style, DRELanguage dreLanguage) {
        // The hook returns an array: element 0 says whether it handled the call and element 1 is
        // the model to use.
        IAFz3z perfEntry = DRETextLayoutV3.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{style, dreLanguage}, this, perfEntry, false, 1,
                    new Class[]{String.class, DRELanguage.class}, DRETextBase.TextModel.class);
            if ((Boolean) perfResult[0]) {
                return (DRETextBase.TextModel) perfResult[1];
            }
        }
        DRETextBase.TextModel textModel = new DRETextBase.TextModel();
        try {
            // A malformed style string throws here, and the catch below rethrows it, so callers
            // get an exception rather than a half-filled model.
            JSONObject gxStyle = JSON.parseObject(style);
            GXStyleConvert gxStyleConvert = GXStyleConvert.Companion.getInstance();
            GXSize fontSize = gxStyleConvert.font(gxStyle);
            if (fontSize != null) {
                textModel.mTextSize = (int) fontSize.getValueFloat();
            } else {
                textModel.mTextSize = 0;
            }

            Typeface fontWeight = gxStyleConvert.fontWeight(gxStyle);
            Integer fontLines = gxStyleConvert.fontLines(gxStyle);
            GXColor fontColor = gxStyleConvert.fontColor(gxStyle);
            Integer textAlign = gxStyleConvert.fontTextAlign(gxStyle);
            GXSize lineHeight = gxStyleConvert.fontLineHeight(gxStyle);
            Integer textDecoration = gxStyleConvert.textDecoration(gxStyle);

            // Only the exact value "char" switches the model to line breaking by character; any
            // other value or a missing key leaves the model's default mode.
            boolean needLineBreakByChar = "char".equals(gxStyle.getString("line-break-mode"));
            if (needLineBreakByChar) {
                textModel.lineBreakMode = 1;
            }
            // Overflow is read with false as the second argument, and the result is stored even
            // when the style has no overflow key.
            textModel.mEllipsize = gxStyleConvert.fontTextOverflow(gxStyle, false);
            if (fontLines != null) {
                textModel.mMaxLines = fontLines;
            }
            if (fontColor != null) {
                textModel.mTextColor = fontColor.value(moduleContext.getContext());
            }
            if (fontSize != null) {
                textModel.mTextSize = (int) fontSize.getValueFloat();
            }

            // With a known language, the raw font-weight text replaces the converted typeface with
            // one chosen for that language. This needs the provider, its application context and a
            // non-empty weight; otherwise the converted typeface stays.
            if (dreLanguage != null) {
                String originalWeight = gxStyleConvert.fontWeightOriginalValue(gxStyle);
                IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
                if (fontProvider != null) {
                    Context context = fontProvider.getApplicationContext();
                    if (!TextUtils.isEmpty(originalWeight) && context != null) {
                        fontWeight = TextStyleConfig.INSTANCE.obtainTypefaceByFontWeight(context, dreLanguage, originalWeight);
                    }
                }
            }

            // A null weight leaves the model's default typeface in place.
            if (fontWeight != null) {
                textModel.mFontWeight = fontWeight;
            }

            // maps Paint text flags to TextBaseCommon styles
            if (textDecoration != null) {
                // Each check compares the whole value, so only a single Paint flag maps. For
                // example, underline combined with strike-through matches none of the branches and
                // leaves mTextStyle unchanged.
                if (Paint.STRIKE_THRU_TEXT_FLAG == textDecoration) {
                    textModel.mTextStyle = TextBaseCommon.STRIKE;
                } else if (Paint.UNDERLINE_TEXT_FLAG == textDecoration) {
                    textModel.mTextStyle = TextBaseCommon.UNDERLINE;
                } else if (Paint.FAKE_BOLD_TEXT_FLAG == textDecoration) {
                    textModel.mTextStyle = TextBaseCommon.BOLD;
                }
            }

            // An explicit line-height in the style takes priority; the language-based height below
            // is used only when the style gives none.
            if (lineHeight != null) {
                textModel.mLineHeight = lineHeight.getValueFloat();
            }
            if (dreLanguage != null && lineHeight == null) {
                // A text size of 0, which is what a missing font size produces, skips the language
                // line height.
                if (textModel.mTextSize > 0) {
                    DRETextViewHelper.INSTANCE.setFontLineHeight(textModel, textModel.mTextSize, dreLanguage);
                }
            }

            if (textAlign != null) {
                textModel.mGravity = textAlign;
            }


        } catch (Exception e) {
            // Wrapping keeps the signature free of checked exceptions; onTextLayout turns this
            // into a rejection and onTextLayoutSync reports it and returns an empty string.
            throw new RuntimeException(e);
        }

        return textModel;
    }

    @Override
    public void onTextLayout(String text, String style, double width, DREPromise promise) {
        // When the hook is present and accepts the call, it runs instead of the layout and the
        // promise is left to the hook.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{text, style, width, promise}, this, perfEntry,
                false, 2, new Class[]{String.class, String.class, double.class, DREPromise.class}, void.class)) {
            ShPerfC.perf(new Object[]{text, style, width, promise}, this, perfEntry, false, 2,
                    new Class[]{String.class, String.class, double.class, DREPromise.class}, void.class);
            return;
        }
        try {
            // Empty or null text resolves with an empty array without parsing the style, so a bad
            // style is not noticed in this case.
            if (text == null || text.isEmpty()) {
                promise.resolve(new DREArray(new java.util.ArrayList<>()));
            } else {
                DRELanguage dreLanguage = null;
                IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
                if (fontProvider != null) {
                    dreLanguage = fontProvider.getDRELanguage();
                }
                DRETextBase.TextModel textModel = getTextModel(style, dreLanguage);

                // The width arrives in dp and is converted with the SDK application context before
                // measuring.
                List<Object> lines = DREFontMetricsUtil.INSTANCE.getTextLayout(text,
                        textModel,
                        DPUtil.dp2pxF(DynamicRenderingEngineSDK.appContext, (float) width));
                // A max-lines value below 1 means unlimited. For example, maxLines 2 with 5
                // measured lines resolves the first 2, and maxLines 3 with 1 line resolves that 1
                // line.
                int maxLines = textModel.mMaxLines < 1 ? Integer.MAX_VALUE : textModel.mMaxLines;
                if (lines != null && maxLines != Integer.MAX_VALUE) {
                    promise.resolve(lines.subList(0, Math.min(maxLines, lines.size())));
                } else {
                    // A null list from the metrics utility is resolved as null, unlike the sync
                    // path, which returns an empty string.
                    promise.resolve(lines);
                }
            }
        } catch (Exception e) {
            // Any failure, including a style that cannot be parsed, rejects the promise instead of
            // throwing to the caller.
            promise.reject(e);
        }
    }

    @Override
    public String onTextLayoutSync(String text, String style, double width) {
        // The hook is always consulted here; its on flag decides whether its result is returned.
        AFz2aModel perfResult = ShPerfA.perf(new Object[]{text, style, width}, this, perfEntry, false, 3,
                new Class[]{String.class, String.class, double.class}, String.class);
        if (perfResult.on) {
            return (String) perfResult.result;
        }
        try {
            // Empty text, no measured lines and any exception all give an empty string, so callers
            // cannot tell these cases apart from the return value.
            if (text == null || text.isEmpty()) {
                return "";
            }
            DRELanguage dreLanguage = null;
            IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
            if (fontProvider != null) {
                dreLanguage = fontProvider.getDRELanguage();
            }
            DRETextBase.TextModel textModel = getTextModel(style, dreLanguage);

            List<Object> lines = DREFontMetricsUtil.INSTANCE.getTextLayout(text, textModel, DPUtil.dp2pxF(DynamicRenderingEngineSDK.appContext, (float) width));
            int maxLines = textModel.mMaxLines < 1 ? Integer.MAX_VALUE : textModel.mMaxLines;
            if (lines == null || lines.isEmpty()) {
                return "";
            } else {
                if (maxLines != Integer.MAX_VALUE) {
                    // The max-lines rule matches onTextLayout; for example, maxLines 1 with 4
                    // lines serializes a one-element list.
                    return HMGsonUtil.toJson(lines.subList(0, Math.min(maxLines, lines.size())));
                } else {
                    return HMGsonUtil.toJson(lines);
                }
            }
        } catch (Exception e) {
            // The exception is reported and swallowed, and control falls through to the
            // empty-string return.
            ExceptionReporter.INSTANCE.report(e);
        }
        return "";
    }
}
