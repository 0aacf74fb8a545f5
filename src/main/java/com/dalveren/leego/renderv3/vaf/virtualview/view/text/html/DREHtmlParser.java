package com.dalveren.leego.renderv3.vaf.virtualview.view.text.html;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dalveren.leego.adapter.font.DRELanguage;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Turns a rich text that holds HTML into styled text. The given styles (color, font-size in px,
 * font-weight, font-style) are the base of the whole text; the HTML's own tags are laid over them.
 */
public class DREHtmlParser {

    private static final Pattern HTML_PATTERN =
            Pattern.compile("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?\\s*>|&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");

    public static boolean isHtml(String text) {
        return text != null && HTML_PATTERN.matcher(text).find();
    }

    /**
     * Returns the text itself when it holds no HTML, else a new styled text.
     */
    public static CharSequence fromHtml(String text, Map<String, Object> styles, DRELanguage language) {
        if (!isHtml(text)) {
            return text;
        }
        Spanned parsed = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder result = new SpannableStringBuilder(parsed.toString());
        int length = result.length();
        if (styles != null && length > 0) {
            Object color = styles.get("color");
            if (color instanceof Integer) {
                result.setSpan(new ForegroundColorSpan((Integer) color), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            Object fontSize = styles.get("font-size");
            if (fontSize instanceof Integer) {
                result.setSpan(new AbsoluteSizeSpan((Integer) fontSize), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            int style = Typeface.NORMAL;
            if (styles.containsKey("font-weight")) {
                style |= Typeface.BOLD;
            }
            Object fontStyle = styles.get("font-style");
            if (fontStyle instanceof String && "italic".equalsIgnoreCase((String) fontStyle)) {
                style |= Typeface.ITALIC;
            }
            if (style != Typeface.NORMAL) {
                result.setSpan(new StyleSpan(style), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // The tags' spans come after the base ones, so they win where both style a run.
        for (Object span : parsed.getSpans(0, parsed.length(), Object.class)) {
            result.setSpan(span, parsed.getSpanStart(span), parsed.getSpanEnd(span), parsed.getSpanFlags(span));
        }
        return result;
    }
}
