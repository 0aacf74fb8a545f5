/*
 * Builds styled text for a TextView from rich-text data: a plain CharSequence, a map describing
 * one styled run, or a list mixing strings and such maps. Maps are first parsed into RichText
 * records (colors, sizes, fonts, images, links, borders), optionally passed through an HTML parser
 * and per-language style settings. The private generateRichText overloads then join the runs into
 * one SpannableString and, for each run's character range, attach link and click spans followed by
 * exactly one of image, block or text-style spans. The result reaches the caller through
 * OnRichTextGenerateListener, and again each time an image in the text finishes loading. Most
 * methods first consult a hook through the static perfEntry and skip their body when the hook
 * reports the call as taken.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.google.gson.Gson;
import com.libra.c;
import com.dalveren.app.ui.home.native_home.engine.ReportHelper;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.adapter.font.IFontProvider;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.render.common.ImageListener;
import com.dalveren.leego.render.common.VVImageOptions;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleConvert;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.ImageLoadedTracking;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.VVLineHeightSpannableStringBuilder;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.html.DREHtmlParser;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless utility; all methods are static and communicate only through their arguments, the
 * RichText records they mutate and the listener callbacks.
 */
public class RichTextHelper {
    /**
     * Key names of the rich-text map format; parseObjectRichText reads most of these keys as
     * string literals with the same text rather than through the constants, so a key renamed here
     * is not renamed there.
     */
    public static final String RT_ACTION_DATA = "action-data";
    public static final String RT_ALTERNATE_TEXT = "alternateText";
    public static final String RT_BACKGROUND_COLOR = "backgroundColor";
    public static final String RT_BLOCK = "block";
    public static final String RT_BORDER_COLOR = "borderColor";
    public static final String RT_BORDER_HEIGHT = "borderHeight";
    public static final String RT_BORDER_RADIUS = "borderRadius";
    public static final String RT_BORDER_WIDTH = "borderWidth";
    public static final String RT_COLOR = "color";
    public static final String RT_CONTENT_MODE = "contentMode";
    public static final String RT_EDGE_INSETS = "borderEdgeInsets";
    public static final String RT_FONT_FAMILY = "fontFamily";
    public static final String RT_FONT_SIZE = "fontSize";
    public static final String RT_FONT_STYLE = "fontStyle";
    public static final String RT_FONT_WEIGHT = "fontWeight";
    public static final String RT_HEIGHT = "height";
    public static final String RT_HREF = "href";
    public static final String RT_HREF_COLOR = "hrefColor";
    public static final String RT_IMAGE = "image";
    public static final String RT_IMAGE_ALIGN = "imageAlign";
    public static final String RT_IMAGE_HEIGHT = "imageHeight";
    public static final String RT_IMAGE_WIDTH = "imageWidth";
    public static final String RT_LINE_HEIGHT = "lineHeight";
    public static final String RT_TEXT = "text";
    public static final String RT_TEXT_DECORATION = "textDecoration";
    public static final String RT_TINT_COLOR = "tintColor";
    public static final String RT_TYPE = "type";
    public static final String RT_WIDTH = "width";
    public static final String RT_IMAGE_BIZ_ID = "ImageBizId";
    public static final String RT_IMAGE_ID = "imageId";
    public static final String RT_IMAGE_SUFFIX = "suffix";
    public static final String RT_ALIGN = "align";
    public static final String RT_REFACTOR_ACTION_DATA = "actionData";

    /**
     * Values accepted for the "align" and "imageAlign" keys, mapped to span alignment codes by
     * getImageAlign.
     */
    public static final String IMAGE_ALIGN_BASELINE = "baseline";
    public static final String IMAGE_ALIGN_BOTTOM = "bottom";
    public static final String IMAGE_ALIGN_TOP = "top";
    public static final String IMAGE_ALIGN_CENTER = "center";
    /**
     * Hook consulted at the top of most methods together with a per-method index; when the hook
     * reports the call as taken, the hook's result is returned and the method body does not run.
     */
    public static IAFz3z perfEntry;
    public static Gson gson = new Gson();

    public RichTextHelper() {
    }

    /**
     * Turns a size value from the map into a float: Numbers go through c.a, Strings may carry a
     * "pt"/"PT" or "px"/"PX" suffix, and null or any other type yields 0. For example "12pt" gives
     * 12.0, while "12px" and "12" both give c.a(12.0). A String that does not parse after
     * stripping the suffix is reported and also yields 0.
     */
    public static float convertNumber(Object value) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{value}, null, perfEntry, true, 2, new Class[]{Object.class}, Float.TYPE)
        ) {
            return (Float) ShPerfC.perf(new Object[]{value}, null, perfEntry, true, 2, new Class[]{Object.class},
                Float.TYPE);
        } else {
            // Stays 0 for null, non-numeric types and parse failures, which callers treat as "not
            // set" by testing for values greater than 0.
            float result = 0.0F;

            try {
                if (value instanceof Number) {
                    result = (float) c.a(((Number) value).floatValue());
                } else if (value instanceof String) {
                    String number = (String) value;
                    boolean isPoint;
                    // Only the exact lowercase or uppercase suffixes are recognised; any other
                    // trailing text reaches Float.parseFloat as it is.
                    if (!number.endsWith("pt") && !number.endsWith("PT")) {
                        if (number.endsWith("px") || number.endsWith("PX")) {
                            number = number.substring(0, number.length() - 2);
                        }

                        isPoint = false;
                    } else {
                        number = number.substring(0, number.length() - 2);
                        isPoint = true;
                    }

                    result = Float.parseFloat(number);
                    // values given in "pt" are used as they are, everything else is converted
                    if (!isPoint) {
                        result = (float) c.a(result);
                    }
                }
            } catch (Exception e) {
                DRERenderSDK.INSTANCE.reportException(e);
            }

            return result;
        }
    }

    /**
     * Public entry point that dispatches on the runtime type of value: a Map becomes one RichText,
     * a List becomes a list of RichText, and a CharSequence is handed straight back. Values of any
     * other type, including null, produce no listener call at all. splitMode 1 turns the text into
     * a plain String through splitChar; state and language choose translated text and
     * language-specific styling during parsing.
     */
    public static void generateRichText(
        TextView view, VafContext context, Object value, int splitMode, OnRichTextGenerateListener listener,
        DRETextBase.TranslateState state, DRELanguage language
    ) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{view, context, value, new Integer(splitMode), listener, state,
                    language},
                null, perfEntry, true, 4,
                new Class[]{TextView.class, VafContext.class, Object.class, Integer.TYPE, OnRichTextGenerateListener.class,
                    DRETextBase.TranslateState.class, DRELanguage.class}, Void.TYPE);
            if ((Boolean) perfResult[0]) {
                return;
            }
        }

        // Map and List input is parsed first and then rendered by the private overloads, which
        // attach spans and call the listener themselves.
        if (value instanceof Map) {
            generateRichText(view, context, parseObjectRichText((Map) value, context, state, language), splitMode,
                listener, language);
        } else if (value instanceof List) {
            generateRichText(view, context, parseArrayRichText((List) value, context, state, language), splitMode,
                listener, language);
        } else if (value instanceof CharSequence) {
            CharSequence sequence = (CharSequence) value;
            // splitChar returns toString() of the sequence, so any spans already on a Spanned
            // input are dropped in this mode.
            if (splitMode == 1) {
                sequence = splitChar(sequence);
            }

            // The listener is invoked directly here without a null check and with a null run list,
            // since plain text has no parsed runs.
            listener.onGenerated(sequence, (List) null);
        }
    }

    /**
     * Maps an alignment name to the integer code passed to ImageSpanEx and BlockSpan: "baseline"
     * gives 1, "top" gives 3, "bottom" gives 0, and everything else gives 4.
     */
    public static int getImageAlign(String align) {
        AFz2aModel model = ShPerfA.perf(new Object[]{align}, null, perfEntry, true, 6, new Class[]{String.class},
            Integer.TYPE);
        if (model.on) {
            return ((Integer) model.result).intValue();
        } else if (TextUtils.isEmpty(align)) {
            return 4;
        } else {
            // The name is first mapped to an index and then the index to the result; "center" gets
            // index 3, which has no case of its own in the second switch and therefore also
            // returns 4.
            int alignIndex = -1;
            switch (align) {
                case "baseline":
                    alignIndex = 0;
                    break;
                case "top":
                    alignIndex = 1;
                    break;
                case "bottom":
                    alignIndex = 2;
                    break;
                case "center":
                    alignIndex = 3;
                    break;
                default:
                    break;
            }

            switch (alignIndex) {
                case 0:
                    return 1;
                case 1:
                    return 3;
                case 2:
                    return 0;
                default:
                    return 4;
            }
        }
    }

    /**
     * Reads one dimension ("width" or "height") for an image from the image loader's manifest of
     * context, so inline images can reserve space before they load. Returns 0 when the image has
     * no manifest entry.
     */
    public static int getImageParams(VafContext context, String image, String key) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{context, image, key}, null, perfEntry, true, 7,
                new Class[]{VafContext.class, String.class, String.class}, Integer.TYPE);
            if ((Boolean) perfResult[0]) {
                return (Integer) perfResult[1];
            }
        }

        // context must be non-null; its image loader is dereferenced unconditionally.
        Map<String, Object> manifest = context.getImageLoader().getImageManifest(image);
        int result = 0;
        if (manifest != null) {
            // The manifest value is stringified before parsing, so both numeric and string entries
            // are accepted, and the parsed number is then passed through c.a.
            result = c.a(YogaSetter.parseInt(String.valueOf(manifest.get(key))));
        }

        return result;
    }

    /**
     * Parses a list of runs: String items become RichText with constructor defaults and that text,
     * Map items go through parseObjectRichText, and items of any other type, including null, are
     * skipped without leaving a gap. A String item keeps a null type, so isTextType() is false for
     * it.
     */
    public static List<RichText> parseArrayRichText(
        List list, VafContext context, DRETextBase.TranslateState state, DRELanguage language
    ) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{list, context, state, language}, null, perfEntry, true, 8,
                new Class[]{List.class, VafContext.class, DRETextBase.TranslateState.class, DRELanguage.class},
                List.class)
            ) {
                return (List) ShPerfC.perf(new Object[]{list, context, state, language}, null, perfEntry, true, 8,
                    new Class[]{List.class, VafContext.class, DRETextBase.TranslateState.class, DRELanguage.class},
                    List.class);
            }
        }

        ArrayList<RichText> result = new ArrayList<>();

        for (Object item : list) {
            if (item instanceof String) {
                result.add(new RichText((String) item));
            } else if (item instanceof Map) {
                RichText richText = parseObjectRichText((Map) item, context, state, language);
                result.add(richText);
            }
        }

        return result;
    }

    /**
     * Parses a color string into an ARGB int and returns 0 when nothing matches, which later code
     * treats as "no color". Accepts whatever Color.parseColor accepts, 9-character "#RRGGBBAA"
     * strings, and "rgb(r,g,b)" / "rgba(r,g,b,a)" with alpha given as a fraction. value must be
     * non-null; parseObjectRichText calls it only for String values.
     */
    public static int parseColor(String value) {
        AFz2aModel model = ShPerfA.perf(new Object[]{value}, null, perfEntry, true, 9, new Class[]{String.class},
            Integer.TYPE);
        if (model.on) {
            return ((Integer) model.result).intValue();
        } else {
            // Color.parseColor failures are swallowed so the rgb()/rgba() checks below can still
            // match the same string.
            int color = 0;

            try {
                color = Color.parseColor(value);
            } catch (Exception e) {
            }

            // A 9-character value such as "#FF000080" is read by Color.parseColor as AARRGGBB
            // (0xFF000080); rotating it with rgba2argb reinterprets it as RRGGBBAA, giving
            // 0x80FF0000, half-transparent red.
            if (value.length() == 9) {
                color = rgba2argb(color);
            }

            // Example: "rgba(255, 0, 0, 0.5)" splits into four parts and gives alpha (int)(0.5 *
            // 255) = 127 with red 255; a missing fourth part throws inside the try and the color
            // keeps its earlier value.
            if (value.startsWith("rgba(") && value.endsWith(")")) {
                try {
                    String[] parts = value.substring(5, value.lastIndexOf(")")).split(",");
                    color = Color.argb((int) (Float.parseFloat(parts[3].trim()) * 255.0F),
                        Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
                } catch (Exception e) {
                }
            }

            // "rgb(...)" is fully opaque; Color.rgb sets alpha to 255.
            if (value.startsWith("rgb(") && value.endsWith(")")) {
                try {
                    String[] parts = value.substring(4, value.lastIndexOf(")")).split(",");
                    color = Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
                } catch (Exception e) {
                }
            }

            return color;
        }
    }

    /**
     * Builds one RichText from a map of style keys. Keys are read with type checks, so a value of
     * an unexpected type is ignored and the constructor default is kept. When the text is a String
     * it is run through DREHtmlParser.fromHtml with the run's color, size, weight and style
     * collected into a styles map, so HTML input keeps those styles. context may be null; it is
     * used only as a fallback for the image business id.
     */
    public static RichText parseObjectRichText(
        Map map, VafContext context, DRETextBase.TranslateState state, DRELanguage language
    ) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{map, context, state, language}, null, perfEntry, true, 10,
                new Class[]{Map.class, VafContext.class, DRETextBase.TranslateState.class, DRELanguage.class},
                RichText.class);
            if ((Boolean) perfResult[0]) {
                return (RichText) perfResult[1];
            }
        }

        Object textValue = map.get("text");
        Object displayText = textValue;
        // In the TRANSLATE state a non-null "alternateText" replaces "text" for display; in every
        // other state "text" is used.
        if (DRETextBase.TranslateState.TRANSLATE == state) {
            if (map.containsKey("alternateText")) {
                if (map.get("alternateText") != null) {
                    displayText = map.get("alternateText");
                }
            }
        }

        Object colorValue = map.get("color");
        Object backgroundColorValue = map.get("backgroundColor");
        Object fontFamilyValue = map.get("fontFamily");
        Object fontSizeValue = map.get("fontSize");
        Object fontWeightValue = map.get("fontWeight");
        Object fontStyleValue = map.get("fontStyle");
        Object textDecorationValue = map.get("textDecoration");
        Object imageValue = map.get("image");
        Object imageWidthValue = map.get("imageWidth");
        Object imageHeightValue = map.get("imageHeight");
        Object imageAlignValue = map.get("imageAlign");
        Object hrefValue = map.get("href");
        Object hrefColorValue = map.get("hrefColor");
        Object actionDataValue = map.get("actionData");
        Object typeValue = map.get("type");
        Object alignValue = map.get("align");
        Object widthValue = map.get("width");
        Object heightValue = map.get("height");
        Object borderWidthValue = map.get("borderWidth");
        Object borderHeightValue = map.get("borderHeight");
        Object borderColorValue = map.get("borderColor");
        Object borderRadiusValue = map.get("borderRadius");
        Object edgeInsetsValue = map.get("borderEdgeInsets");
        Object tintColorValue = map.get("tintColor");
        Object contentModeValue = map.get("contentMode");
        Object lineHeightValue = map.get("lineHeight");
        // Starts from constructor defaults (opaque black text, font size c.a(14)), which stay in
        // place for every key that is missing or has the wrong type.
        RichText richText = new RichText();
        // parseColor may return 0 for an unparsable color, which replaces the black default and
        // later means no ForegroundColorSpan is set.
        if (colorValue instanceof String) {
            richText.color = parseColor((String) colorValue);
        }

        if (backgroundColorValue instanceof String) {
            richText.backgroundColor = parseColor((String) backgroundColorValue);
        }

        if (fontFamilyValue instanceof String) {
            richText.fontFamily = (String) fontFamilyValue;
        }

        if (fontWeightValue instanceof String) {
            richText.fontWeight = (String) fontWeightValue;
        } else if (fontWeightValue instanceof Number) {
            richText.fontWeight = fontWeightValue.toString();
        }

        if (fontStyleValue instanceof String) {
            richText.fontStyle = (String) fontStyleValue;
        }

        if (textDecorationValue instanceof String) {
            richText.textDecoration = (String) textDecorationValue;
        }

        // Only a positive converted size replaces the default; fontSizeFromBinding marks that the
        // size came from the data rather than from the constructor.
        int fontSize = (int) convertNumber(fontSizeValue);
        if (fontSize > 0) {
            richText.fontSize = fontSize;
            richText.fontSizeFromBinding = true;
        }

        // "image" is either a plain String reference or a map of business id, image id and suffix.
        if (imageValue instanceof String) {
            richText.image = (String) imageValue;
        } else if (imageValue instanceof Map) {
            Map imageMap = (Map) imageValue;
            Object bizIdValue = imageMap.get("ImageBizId");
            Object imageIdValue = imageMap.get("imageId");
            Object suffixValue = imageMap.get("suffix");
            // The business id is taken from an Integer, then from a parsable String, and only when
            // the key holds neither type from context; an unparsable String leaves bizId null, and
            // processImageSpannableString then falls back to the context's id.
            if (bizIdValue instanceof Integer) {
                richText.bizId = (Integer) bizIdValue;
            } else if (bizIdValue instanceof String) {
                try {
                    richText.bizId = Integer.parseInt((String) bizIdValue);
                } catch (Exception e) {
                }
            } else if (context != null) {
                richText.bizId = context.getImageBizId();
            }

            if (imageIdValue instanceof String) {
                richText.imageId = (String) imageIdValue;
            }

            if (suffixValue instanceof String) {
                richText.suffix = (String) suffixValue;
            }

            // For map images the image id doubles as the image reference; when "imageId" is
            // missing, image becomes null and no image span is created for this run.
            richText.image = richText.imageId;
        }

        // Dimensions that are missing convert to 0, which later code treats as "use the intrinsic
        // or manifest size".
        richText.imageWidth = (int) convertNumber(imageWidthValue);
        richText.imageHeight = (int) convertNumber(imageHeightValue);
        if (imageAlignValue instanceof String) {
            richText.imageAlign = (String) imageAlignValue;
        }

        if (hrefValue instanceof String) {
            richText.href = (String) hrefValue;
        }

        if (hrefColorValue instanceof String) {
            richText.hrefColor = parseColor((String) hrefColorValue);
        }

        // Click data is read from "actionData" and kept as any non-null object for
        // VVClickableSpan.
        if (actionDataValue != null) {
            richText.actionData = actionDataValue;
        }

        if (typeValue instanceof String) {
            richText.type = (String) typeValue;
        }

        if (alignValue instanceof String) {
            richText.align = (String) alignValue;
        }

        // width and height are the run's box size; for images they take priority over imageWidth
        // and imageHeight in both image span paths.
        richText.width = (int) convertNumber(widthValue);
        richText.height = (int) convertNumber(heightValue);
        richText.borderWidth = (int) convertNumber(borderWidthValue);
        richText.borderHeight = (int) convertNumber(borderHeightValue);
        richText.borderRadius = (int) convertNumber(borderRadiusValue);
        richText.borderRadius = (int) convertNumber(borderRadiusValue);
        if (borderColorValue instanceof String) {
            richText.borderColor = parseColor((String) borderColorValue);
        }

        if (edgeInsetsValue instanceof String) {
            richText.edgeInsets = (String) edgeInsetsValue;
        }

        if (tintColorValue instanceof String) {
            richText.tintColor = parseColor((String) tintColorValue);
        }

        if (contentModeValue instanceof String) {
            richText.contentMode = (String) contentModeValue;
        }

        richText.lineHeight = (int) convertNumber(lineHeightValue);
        boolean isHtml;
        // HTML detection happens only when a language is given; the language-wide style changes of
        // modifyRichTextByLanguage are applied only to non-HTML text. A non-String, non-null text
        // value is treated as not HTML without a cast.
        if (language != null) {
            isHtml = (displayText == null || displayText instanceof String) && DREHtmlParser.isHtml((String) displayText);
            if (!isHtml) {
                TextStyleConfig.INSTANCE.modifyRichTextByLanguage(language, richText);
            }
        } else {
            isHtml = false;
        }

        // Text that is neither a String nor null (for example a number) is never copied, so the
        // run keeps the empty default text.
        if (displayText instanceof String) {
            HashMap<String, Object> styles = new HashMap<>();
            if (richText.color != 0) {
                styles.put("color", Integer.valueOf(richText.color));
            }

            // set when the language config has already decided on weight or style
            boolean fontWeightHandled = false;
            boolean fontStyleHandled = false;
            // For HTML text-type runs in a language, that language's font size overrides the
            // parsed one, and bold or italic are forwarded to the parser only when the language
            // config supports them.
            if (language != null && richText.isTextType() && isHtml) {
                TextStyleConfig config = TextStyleConfig.INSTANCE;
                Integer languageFontSize = config.getNormalTextPropertyFontSizeByLanguageOpt(language);
                if (languageFontSize != null) {
                    richText.fontSize = languageFontSize;
                }

                if (!TextUtils.isEmpty(richText.fontWeight)) {
                    Boolean fontWeightBold = config.isFontWeightBold(language, richText.fontWeight);
                    if (fontWeightBold != null && fontWeightBold) {
                        styles.put("font-weight", richText.fontWeight);
                    }

                    fontWeightHandled = true;
                }

                if (!TextUtils.isEmpty(richText.fontStyle) && richText.fontStyle.equalsIgnoreCase("italic")) {
                    if (config.hasItalicFont(language)) {
                        styles.put("font-style", richText.fontStyle);
                    }

                    fontStyleHandled = true;
                }
            }

            if (richText.fontSize > 0) {
                styles.put("font-size", Integer.valueOf(richText.fontSize));
            }

            // Outside the language path, weight is forwarded only when GXStyleConvert resolves it
            // to the default bold typeface; for example "bold" is forwarded only if it maps to
            // Typeface.DEFAULT_BOLD there.
            if (!fontWeightHandled && !TextUtils.isEmpty(richText.fontWeight)
                && GXStyleConvert.Companion.getInstance().fontWeight(richText.fontWeight) == Typeface.DEFAULT_BOLD) {
                styles.put("font-weight", richText.fontWeight);
            }

            if (!fontStyleHandled && !TextUtils.isEmpty(richText.fontStyle)
                && richText.fontStyle.equalsIgnoreCase("italic")) {
                styles.put("font-style", richText.fontStyle);
            }

            // The styles map carries the run's color, size, weight and style into the parser so
            // that text it returns already has them applied.
            richText.text = DREHtmlParser.fromHtml((String) displayText, styles, language);
            // Compared by identity: a result object different from the input string marks the text
            // as parsed HTML, and processTextStyleSpannableString then skips color, size and
            // bold/italic spans that the parser already applied.
            richText.isHTMLText = richText.text != displayText;
        }

        return richText;
    }

    /**
     * Marks the range with a BlockSpan sized by the run's width and height and filled with its
     * backgroundColor, aligned through getImageAlign on align; a positive fontSize is also given
     * to the span.
     */
    public static void processBlockStyleSpannableString(SpannableString string, RichText richText, int start, int end) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{string, richText, new Integer(start), new Integer(end)}, null, perfEntry,
            true, 11, new Class[]{SpannableString.class, RichText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)
        ) {
            ShPerfC.perf(new Object[]{string, richText, new Integer(start), new Integer(end)}, null, perfEntry, true,
                11, new Class[]{SpannableString.class, RichText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            BlockSpan span = new BlockSpan(richText.width, richText.height, richText.backgroundColor,
                getImageAlign(richText.align));
            if (richText.fontSize > 0) {
                span.setTextSize(richText.fontSize);
            }

            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; every span in this class uses the same
            // flag.
            string.setSpan(span, start, end, 17);
        }
    }

    /**
     * Makes the range clickable with VVClickableSpan when the run carries action data; runs
     * without it are left alone.
     */
    private static void processClickableSpannableString(
        SpannableString string, RichText richText, VafContext context, int start, int end
    ) {
        AFz2aModel model = ShPerfA.perf(new Object[]{string, richText, context, new Integer(start), new Integer(end)},
            null, perfEntry, true, 12, new Class[]{SpannableString.class, RichText.class, VafContext.class,
                Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (model.on) {
            return;
        }

        if (richText.actionData != null) {
            string.setSpan(new VVClickableSpan(context, richText.actionData), start, end, 17);
        }
    }

    /**
     * Attaches drawable as an inline ImageSpanEx over the range, sized and aligned from the run.
     * Called from the image-load callbacks in processImageSpannableString with the loaded image,
     * and usable directly with an existing drawable. A null drawable leaves the string unchanged.
     */
    public static void processDrawableSpannableString(
        TextView view, SpannableString string, RichText richText, Drawable drawable, int start, int end
    ) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{view, string, richText, drawable, new Integer(start),
                    new Integer(end)},
                null, perfEntry, true, 13,
                new Class[]{TextView.class, SpannableString.class, RichText.class, Drawable.class, Integer.TYPE,
                    Integer.TYPE},
                Void.TYPE);
            if ((Boolean) perfResult[0]) {
                return;
            }
        }

        if (drawable != null) {
            // The drawable is wrapped and mutated before tinting so the tint applies to this
            // instance and not to the state it may share with other copies of the same drawable.
            if (richText.tintColor != 0) {
                drawable = DrawableCompat.wrap(drawable).mutate();
                drawable.setTint(richText.tintColor);
            }

            // Size precedence: intrinsic size, then imageWidth/imageHeight, then width/height.
            // Example: intrinsic 40x40 with imageWidth 20 and width 0 gives a width of 20; adding
            // width 30 gives 30.
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (richText.imageWidth > 0) {
                drawableWidth = richText.imageWidth;
            }

            if (richText.imageHeight > 0) {
                drawableHeight = richText.imageHeight;
            }

            int width = richText.width;
            if (width <= 0) {
                width = drawableWidth;
            }

            int height = richText.height;
            if (height <= 0) {
                height = drawableHeight;
            }

            drawable.setBounds(0, 0, width, height);
            int verticalAlignment;
            // The newer "align" key wins over the deprecated "imageAlign"; when both are empty the
            // alignment code is 4.
            if (!TextUtils.isEmpty(richText.align)) {
                verticalAlignment = getImageAlign(richText.align);
            } else {
                verticalAlignment = getImageAlign(richText.imageAlign);
            }

            // start animated drawables such as GIFs so they do not stay on the first frame
            try {
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            } catch (Throwable e) {
                ReportHelper.reportException("SHPDREImageLoaderAdapter#fixLoadGifNotMove", e,
                    ExceptionReporter.INSTANCE);
            }

            // ImageSpanEx also receives font size, content mode, box size, background and corner
            // radius, so it can lay out the image against the surrounding text.
            ImageSpanEx span = new ImageSpanEx(view, drawable, verticalAlignment);
            span.setParams(richText.fontSize, richText.contentMode, width, height, richText.backgroundColor,
                richText.borderRadius);
            span.setTintColor(richText.tintColor);
            string.setSpan(span, start, end, 17);
        }

    }

    /**
     * Adds a URLSpanEx with the run's href and hrefColor when href is non-empty.
     */
    private static void processHrefSpannableString(
        SpannableString string, RichText richText, int start, int end
    ) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{string, richText, new Integer(start), new Integer(end)}, null, perfEntry,
            true, 14, new Class[]{SpannableString.class, RichText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)
        ) {
            ShPerfC.perf(new Object[]{string, richText, new Integer(start), new Integer(end)}, null, perfEntry, true,
                14, new Class[]{SpannableString.class, RichText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(richText.href)) {
                string.setSpan(new URLSpanEx(richText.href, richText.hrefColor), start, end, 17);
            }

        }
    }

    /**
     * Inserts a transparent placeholder image over the range at once, so the text lays out with
     * the image's space reserved, then loads the image asynchronously through the context's image
     * loader. When loading succeeds, processDrawableSpannableString attaches the real image to the
     * same range and the listener is called again with the same string and run list. context must
     * be non-null here.
     */
    private static void processImageSpannableString(
        final TextView view, final VafContext context, final SpannableString string, final RichText richText,
        final int start, final int end, final List<RichText> richTextList, final OnRichTextGenerateListener listener
    ) {
        AFz2aModel model = ShPerfA.perf(
            new Object[]{view, context, string, richText, new Integer(start), new Integer(end), richTextList, listener},
            null, perfEntry, true, 15, new Class[]{TextView.class, VafContext.class, SpannableString.class,
                RichText.class, Integer.TYPE, Integer.TYPE, List.class, OnRichTextGenerateListener.class}, Void.TYPE);
        if (model.on) {
            return;
        }

        if (!TextUtils.isEmpty(richText.image)) {
            // PaintDrawable(0) paints fully transparent, so only the reserved space is visible
            // until the image arrives.
            Drawable placeholder = new PaintDrawable(0);
            int width = getImageParams(context, richText.image, "width");
            int height = getImageParams(context, richText.image, "height");
            // Manifest sizes are used only as a pair; if either is missing or non-positive both
            // are reset to 0.
            if (width <= 0 || height <= 0) {
                width = 0;
                height = 0;
            }

            // Later overrides win: manifest size, then imageWidth/imageHeight, then width/height.
            // Example: manifest 100x50 with imageHeight 20 gives 100x20.
            if (richText.imageWidth > 0) {
                width = richText.imageWidth;
            }

            if (richText.imageHeight > 0) {
                height = richText.imageHeight;
            }

            if (richText.width > 0) {
                width = richText.width;
            }

            if (richText.height > 0) {
                height = richText.height;
            }

            placeholder.setBounds(0, 0, width, height);
            int verticalAlignment;
            if (!TextUtils.isEmpty(richText.align)) {
                verticalAlignment = getImageAlign(richText.align);
            } else {
                verticalAlignment = getImageAlign(richText.imageAlign);
            }

            // Alignment uses the same align-over-imageAlign rule as
            // processDrawableSpannableString, so placeholder and final image line up the same way.
            ImageSpanEx span = new ImageSpanEx(view, placeholder, verticalAlignment);
            span.setParams(richText.fontSize, richText.contentMode, width, height, richText.backgroundColor,
                richText.borderRadius);
            string.setSpan(span, start, end, 17);
            // Load options pass the reserved size plus the image id, suffix and business id; a
            // null bizId from parsing falls back to the context's id.
            VVImageOptions options = new VVImageOptions();
            options.width = width;
            options.height = height;
            if (richText.bizId != null) {
                options.bizId = richText.bizId.intValue();
            } else {
                options.bizId = context.getImageBizId();
            }

            options.imageId = richText.imageId;
            options.suffix = richText.suffix;
            options.isDDItemCard = context instanceof ItemCardVafContext;
            // The callbacks capture string, range and listener; they mutate the string that the
            // caller may already have displayed, which is why the listener is called again after
            // the span is set.
            context.getImageLoader().getBitmap(richText.image, null, null, options, null,
                new ImageListener() {
                    public static IAFz3z perfEntry;

                    @Override
                    public void onImageLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onImageLoadFailed() {
                    }

                    // Reports the loaded image to ImageLoadedTracking together with the context
                    // and view.
                    @Override
                    public void onImageLoaded(Object image) {
                        if (ShPerfC.checkNotNull(perfEntry)) {
                            if (ShPerfC.on(new Object[]{image}, this, perfEntry, false, 5, new Class[]{Object.class},
                                Void.TYPE)) {
                                ShPerfC.perf(new Object[]{image}, this, perfEntry, false, 5, new Class[]{Object.class},
                                    Void.TYPE);
                                return;
                            }
                        }

                        ImageLoadedTracking.INSTANCE.onImageLoaded(context, view, image);
                    }

                    // Bitmap results are wrapped in a BitmapDrawable and then take the same path
                    // as drawable results.
                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        if (ShPerfA.perf(new Object[]{bitmap}, this, perfEntry, false, 3,
                            new Class[]{Bitmap.class}, Void.TYPE).on) {
                            return;
                        }

                        // Exceptions from span setup or the listener are swallowed so a failing
                        // image cannot crash the loader callback; the string then keeps its
                        // placeholder.
                        try {
                            RichTextHelper.processDrawableSpannableString(view, string, richText,
                                new BitmapDrawable(bitmap), start, end);
                            if (listener != null) {
                                listener.onGenerated(string, richTextList);
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                        if (perfEntry != null) {
                            Object[] perfResult = ShPerfB.perf(new Object[]{drawable}, this, perfEntry, false, 4,
                                new Class[]{Drawable.class}, Void.TYPE);
                            if ((Boolean) perfResult[0]) {
                                return;
                            }
                        }

                        try {
                            RichTextHelper.processDrawableSpannableString(view, string, richText, drawable, start, end);
                            if (listener != null) {
                                listener.onGenerated(string, richTextList);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
        }
    }

    /**
     * Applies character styling to a text run's range: color, absolute size, bold/italic,
     * background, typeface, decoration, line height and, when borderWidth is positive, a
     * BorderSpan. Runs whose text came out of the HTML parser skip color, size and bold/italic
     * spans because the parser already applied them. The language decides whether bold and italic
     * come from StyleSpans or from a typeface fetched through TextStyleConfig.
     */
    public static void processTextStyleSpannableString(
        SpannableString string, RichText richText, int start, int end, VafContext context, TextView view,
        DRELanguage language
    ) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{string, richText, new Integer(start), new Integer(end),
                    context, view, language}, null, perfEntry,
                true, 16, new Class[]{SpannableString.class, RichText.class, Integer.TYPE, Integer.TYPE,
                    VafContext.class, TextView.class, DRELanguage.class}, Void.TYPE);
            if ((Boolean) perfResult[0]) {
                return;
            }
        }

        // The application context from the default font provider is needed to load language
        // typefaces; it is null when no provider is registered.
        IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        Context appContext;
        if (fontProvider != null) {
            appContext = fontProvider.getApplicationContext();
        } else {
            appContext = null;
        }

        // the first character is reserved for the border span
        if (richText.borderWidth > 0) {
            start += 1;
        }

        boolean isBold;
        boolean isItalic;
        // For HTML text isBold and isItalic stay false, so a language typeface lookup below asks
        // for the regular variant.
        if (richText.isHTMLText) {
            isBold = false;
            isItalic = false;
        } else {
            if (richText.color != 0) {
                string.setSpan(new ForegroundColorSpan(richText.color), start, end, 17);
            }

            if (richText.fontSize > 0) {
                string.setSpan(new AbsoluteSizeSpan(richText.fontSize, false), start, end, 17);
            }

            // Without a language typeface, bold follows GXStyleConvert; with one, it follows the
            // language config and is false when no language is given.
            if (!richText.isUsedTypefaceByDRELanguage()) {
                isBold = !TextUtils.isEmpty(richText.fontWeight)
                    && GXStyleConvert.Companion.getInstance().fontWeight(richText.fontWeight) == Typeface.DEFAULT_BOLD;
            } else if (TextUtils.isEmpty(richText.fontWeight) || language == null) {
                isBold = false;
            } else {
                Boolean fontWeightBold = TextStyleConfig.INSTANCE.isFontWeightBold(language, richText.fontWeight);
                isBold = fontWeightBold != null && fontWeightBold;
            }

            if (!TextUtils.isEmpty(richText.fontStyle) && richText.fontStyle.toLowerCase().equals("italic")) {
                isItalic = true;
            } else {
                isItalic = false;
            }

            // StyleSpans are skipped for language typefaces because the typeface itself is
            // requested with the bold and italic variant.
            if (!richText.isUsedTypefaceByDRELanguage()) {
                if (isBold && isItalic) {
                    string.setSpan(new StyleSpan(3), start, end, 17);
                } else if (isBold) {
                    string.setSpan(new StyleSpan(1), start, end, 17);
                } else if (isItalic) {
                    string.setSpan(new StyleSpan(2), start, end, 17);
                }
            }
        }

        // Background is applied to HTML and non-HTML text alike.
        if (richText.backgroundColor != 0) {
            string.setSpan(new BackgroundColorSpan(richText.backgroundColor), start, end, 17);
        }

        boolean typefaceApplied;
        // A custom typeface is tried only when the run is marked for language typefaces, a
        // language is given and fontFamily is set; otherwise or if the lookup returns null, a
        // plain TypefaceSpan by family name is used.
        if (language != null && richText.isUsedTypefaceByDRELanguage() && !TextUtils.isEmpty(richText.fontFamily)) {
            Typeface typeface = TextStyleConfig.INSTANCE.obtainTypefaceByFontFamilyWithBoldItalic(appContext, language,
                richText.fontFamily, isBold, isItalic);
            typefaceApplied = false;
            if (typeface != null) {
                string.setSpan(new CustomTypefaceSpan(typeface, richText.fontFamily), start, end, 17);
                typefaceApplied = true;
            }
        } else {
            typefaceApplied = false;
        }

        if (!typefaceApplied && !TextUtils.isEmpty(richText.fontFamily)) {
            string.setSpan(new TypefaceSpan(richText.fontFamily), start, end, 17);
        }

        // Decoration names are matched exactly and case-sensitively; other values add no span.
        if (!TextUtils.isEmpty(richText.textDecoration)) {
            if (richText.textDecoration.equals("underline")) {
                string.setSpan(new UnderlineSpan(), start, end, 17);
            } else if (richText.textDecoration.equals("line-through")) {
                string.setSpan(new StrikethroughSpan(), start, end, 17);
            }
        }

        // Any non-zero line height adds a line-height span computed together with the run's font
        // size.
        if (richText.lineHeight != 0) {
            string.setSpan(new VVLineHeightSpannableStringBuilder().getVVLineHeightSpan(richText.lineHeight,
                richText.fontSize), start, end, 17);
        }

        // BorderSpan is set last because initParams receives the CharacterStyle spans already on
        // the text range; it is placed on the reserved character just before that range. Example:
        // run "!abc" at 0..4 gets its styles on 1..4 and the border on 0..1.
        if (richText.borderWidth > 0) {
            BorderSpan borderSpan = new BorderSpan();
            borderSpan.initParams(string.getSpans(start, end, CharacterStyle.class), richText, end, view);
            string.setSpan(borderSpan, start - 1, start, 17);
        }

    }

    /**
     * Renders a single parsed run: normalises its text, builds a SpannableString and attaches
     * spans over the whole string. A null run reports an empty result. For text runs the listener
     * is called synchronously; for image runs it is called from the image-load callback.
     */
    private static void generateRichText(TextView view, VafContext context, RichText richText, int splitMode,
        OnRichTextGenerateListener listener, DRELanguage language) {
        AFz2aModel model = ShPerfA.perf(new Object[]{view, context, richText, new Integer(splitMode), listener,
                language}, null, perfEntry, true, 3,
            new Class[]{TextView.class, VafContext.class, RichText.class, Integer.TYPE,
                OnRichTextGenerateListener.class, DRELanguage.class}, Void.TYPE);
        if (model.on) {
            return;
        }

        if (richText == null) {
            if (listener != null) {
                listener.onGenerated("", new ArrayList<>());
            }

        } else {
            List<RichText> richTextList = new ArrayList<>();
            richTextList.add(richText);
            // Runs whose type is not "text", or that carry an image, need at least one character
            // for their span to cover, so empty text becomes "!". Example: an image run with no
            // text renders as the single character "!" replaced by the image.
            if (TextUtils.isEmpty(richText.text) && (!richText.isTextType() || !TextUtils.isEmpty(richText.image))) {
                richText.text = "!";
            }

            // Mutates richText.text in place, as do the following steps, so the same RichText
            // should not be rendered twice.
            if (splitMode == 1 && (richText.isTextType() || !TextUtils.isEmpty(richText.text))) {
                richText.text = splitChar(richText.text);
            }

            // A bordered run gets one extra leading character that processTextStyleSpannableString
            // reserves for the BorderSpan; TextUtils.concat keeps spans of the original text.
            if (richText.borderWidth > 0) {
                richText.text = TextUtils.concat("!", richText.text);
            }

            // Link and click spans go first; the image, block or text span is then chosen by the
            // same precedence as in the list overload: image, then type "block", then text.
            SpannableString string = new SpannableString(richText.text);
            processHrefSpannableString(string, richText, 0, string.length());
            processClickableSpannableString(string, richText, context, 0, string.length());
            if (!TextUtils.isEmpty(richText.image)) {
                processImageSpannableString(view, context, string, richText, 0, string.length(), richTextList,
                    listener);
            } else if ("block".equals(richText.type)) {
                processBlockStyleSpannableString(string, richText, 0, string.length());
            } else {
                processTextStyleSpannableString(string, richText, 0, string.length(), context, view, language);
                if (listener != null) {
                    listener.onGenerated(string, richTextList);
                }
            }

        }
    }

    /**
     * Renders a list of runs into one string: each run's text is normalised as in the single-run
     * overload, all texts are appended in order, and each run's spans are attached to its own
     * slice. The listener is called once synchronously with the finished string and again from
     * each image load. An empty or null list reports an empty result.
     */
    private static void generateRichText(
        TextView view, VafContext context, List<RichText> richTextList, int splitMode,
        OnRichTextGenerateListener listener, DRELanguage language
    ) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{view, context, richTextList, new Integer(splitMode), listener, language}, null,
            perfEntry, true, 5, new Class[]{TextView.class, VafContext.class, List.class, Integer.TYPE,
                OnRichTextGenerateListener.class, DRELanguage.class}, Void.TYPE)
        ) {
            ShPerfC.perf(new Object[]{view, context, richTextList, new Integer(splitMode), listener, language}, null,
                perfEntry, true,
                5, new Class[]{TextView.class, VafContext.class, List.class, Integer.TYPE,
                    OnRichTextGenerateListener.class, DRELanguage.class}, Void.TYPE);
        } else {
            if (richTextList != null && !richTextList.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();

                for (RichText richText : richTextList) {
                    // Same empty-text placeholder rule as the single-run overload; a String item
                    // from parseArrayRichText has a null type, so an empty one becomes "!".
                    if (TextUtils.isEmpty(richText.text)
                        && (!richText.isTextType() || !TextUtils.isEmpty(richText.image))) {
                        richText.text = "!";
                    }

                    if (splitMode == 1 && (richText.isTextType() || !TextUtils.isEmpty(richText.text))) {
                        richText.text = splitChar(richText.text);
                    }

                    // A SpannableStringBuilder text gets the border character inserted in place so
                    // its spans shift with it; any other text is concatenated with "!" into a
                    // String.
                    if (richText.borderWidth > 0) {
                        if (richText.text instanceof SpannableStringBuilder) {
                            ((SpannableStringBuilder) richText.text).insert(0, "!");
                        } else {
                            richText.text = "!" + richText.text;
                        }
                    }

                    builder.append(richText.text);
                }

                // The SpannableString is built from the joined builder, so spans inside individual
                // run texts, such as those from HTML parsing, are carried along.
                SpannableString string = new SpannableString(builder);
                int start = 0;

                // Ranges are consecutive slices of the joined text. Example: texts "ab", "!"
                // (image) and "cde" cover 0..2, 2..3 and 3..6.
                for (RichText richText : richTextList) {
                    // Uses the already normalised text, so the length includes any placeholder or
                    // border character added above.
                    int end = richText.text.length() + start;
                    processHrefSpannableString(string, richText, start, end);
                    processClickableSpannableString(string, richText, context, start, end);
                    if (!TextUtils.isEmpty(richText.image)) {
                        processImageSpannableString(view, context, string, richText, start, end, richTextList,
                            listener);
                    } else if ("block".equals(richText.type)) {
                        processBlockStyleSpannableString(string, richText, start, end);
                    } else {
                        processTextStyleSpannableString(string, richText, start, end, context, view, language);
                    }

                    start = end;
                }

                // Image runs may still be loading at this point; their callbacks report the same
                // string again once loaded.
                if (listener != null) {
                    listener.onGenerated(string, richTextList);
                }

            } else {
                if (listener != null) {
                    listener.onGenerated("", new ArrayList<>());
                }

            }
        }
    }

    /**
     * Rotates a color read as RRGGBBAA into AARRGGBB by moving the low byte to the top. Example:
     * 0x11223344 becomes 0x44112233; the mask drops bits that the signed right shift would carry
     * in.
     */
    public static int rgba2argb(int color) {
        return color >> 8 & 16777215 | color << 24;
    }

    /**
     * Returns the sequence as a plain String, so any spans are discarded; null gives an empty
     * string.
     */
    public static String splitChar(CharSequence sequence) {
        AFz2aModel model = ShPerfA.perf(new Object[]{sequence}, (Object) null, perfEntry, true, 18,
            new Class[]{CharSequence.class}, String.class);
        if (model.on) {
            return (String) model.result;
        } else {
            String result = "";
            if (sequence != null) {
                result = sequence.toString();
            }

            return result;
        }
    }

    /**
     * Mutable record for one styled run, filled by parseObjectRichText and consumed and modified
     * by the rendering methods. Integer color fields use 0 as "not set", so a fully transparent
     * color cannot be requested; numeric size fields use values of 0 or below as "not set".
     */
    public static class RichText {
        public static IAFz3z perfEntry;
        /**
         * Starts as the raw display text; parseObjectRichText may replace it with parsed HTML, and
         * rendering may prepend "!" placeholder or border characters.
         */
        public CharSequence text;
        public int color;
        public int backgroundColor;
        public int hrefColor;
        public String fontFamily;
        public String fontWeight;
        public String fontStyle;
        public String textDecoration;
        public String image;
        @Deprecated
        public String imageAlign;
        public String href;
        public Object actionData;
        public String align;
        public String type;
        public int width;
        public int height;
        public int borderWidth;
        public int borderHeight;
        public int borderColor;
        public int borderRadius;
        public int tintColor;
        public int fontSize;
        public int imageWidth;
        public int imageHeight;
        public String block;
        public Integer bizId;
        public String imageId;
        public String suffix;
        public String edgeInsets;
        public String contentMode;
        public int lineHeight;
        /**
         * True only when the data supplied a positive font size, as opposed to the constructor
         * default.
         */
        public boolean fontSizeFromBinding;
        public boolean isHTMLText;
        /**
         * Tri-state flag; null is read as false by isUsedTypefaceByDRELanguage, and true switches
         * bold and italic to language typefaces.
         */
        public Boolean usedTypefaceByDRELanguage;

        /**
         * Defaults: opaque black text (0xFF000000), no background or link color, and a font size
         * of c.a(14.0).
         */
        public RichText() {
            this.text = "";
            this.color = -16777216;
            this.backgroundColor = 0;
            this.fontSize = c.a(14.0D);
            this.fontSizeFromBinding = false;
            this.hrefColor = 0;
            this.isHTMLText = false;
            this.usedTypefaceByDRELanguage = null;
        }

        /**
         * The type predicates compare the type string exactly, so a null or differently cased type
         * matches none of them.
         */
        public boolean isBlockType() {
            if (ShPerfC.checkNotNull(RichText.perfEntry)) {
                Object[] args = new Object[0];
                IAFz3z entry = RichText.perfEntry;
                Class[] argTypes = new Class[0];
                if (ShPerfC.on(args, this, entry, false, 2, argTypes, Boolean.TYPE)) {
                    return (Boolean) ShPerfC.perf(new Object[0], this, RichText.perfEntry, false, 2, new Class[0],
                        Boolean.TYPE);
                }
            }

            return "block".equals(this.type);
        }

        public boolean isImageType() {
            AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Boolean.TYPE);
            return model.on ? ((Boolean) model.result).booleanValue() : "image".equals(this.type);
        }

        public boolean isTextType() {
            if (perfEntry != null) {
                Object[] perfResult = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0],
                    Boolean.TYPE);
                if ((Boolean) perfResult[0]) {
                    return (Boolean) perfResult[1];
                }
            }

            return "text".equals(this.type);
        }

        /**
         * Never returns null unless the hook does; an unset flag is reported as Boolean.FALSE.
         */
        public Boolean isUsedTypefaceByDRELanguage() {
            if (ShPerfC.checkNotNull(perfEntry)) {
                if (ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], Boolean.class)) {
                    return (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0],
                        Boolean.class);
                }
            }

            Boolean usedTypeface = this.usedTypefaceByDRELanguage;
            return usedTypeface == null ? Boolean.FALSE : usedTypeface;
        }

        /**
         * Same defaults as the no-argument constructor, with text replaced by the given value;
         * used for plain String items in a run list.
         */
        public RichText(String text) {
            this.text = "";
            this.color = -16777216;
            this.backgroundColor = 0;
            this.fontSize = c.a(14.0D);
            this.fontSizeFromBinding = false;
            this.hrefColor = 0;
            this.isHTMLText = false;
            this.usedTypefaceByDRELanguage = null;
            this.text = text;
        }
    }
}
