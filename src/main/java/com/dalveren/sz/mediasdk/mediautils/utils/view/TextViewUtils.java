/*
 * Measures how many lines a TextView's text wraps to at a given width by building a StaticLayout
 * from the view's own text, paint and spacing settings, and shrinks the text size until it fits a
 * line limit. getTextViewLines subtracts compound padding and picks getStaticLayout23 on API 23
 * and up, or getStaticLayout below that. autoSize and getAutoSize call it in a loop, changing the
 * view's text size in place so each pass measures with the new paint. The remaining helpers switch
 * typeface and size under a Burmese locale and clip strings, and every public method first asks
 * the perfEntry gate, which can skip the normal path.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.view;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.LocaleUtils;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;

@Keep
public class TextViewUtils {
    public static IAFz3z perfEntry;

    /**
     * Used below API 23 through the StaticLayout constructor, passing width as both the wrap width
     * and the ellipsized width. Max lines are not applied here; getTextViewLines caps the count
     * afterwards.
     */
    private static StaticLayout getStaticLayout(TextView textView, int width) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textView, new Integer(width)}, null, perfEntry, true, 5, new Class[]{TextView.class, int.class}, StaticLayout.class))
            return (StaticLayout) ShPerfC.perf(new Object[]{textView,new Integer(width)}, null, perfEntry, true, 5, new Class[]{TextView.class,int.class}, StaticLayout.class);
        CharSequence text = textView.getText();
        float spacingMult = textView.getLineSpacingMultiplier();
        float spacingAdd = textView.getLineSpacingExtra();
        boolean includepad = textView.getIncludeFontPadding();
        TextUtils.TruncateAt ellipsize = textView.getEllipsize();

        return new StaticLayout(text, 0, text.length(), textView.getPaint(),
                    width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, includepad, ellipsize, width);
    }

    /**
     * Copies break strategy, hyphenation and max lines from the view so the layout wraps the way
     * the view does.
     */
    private static StaticLayout getStaticLayout23(TextView textView, int width) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{textView, new Integer(width)}, null, perfEntry, true, 6, new Class[]{TextView.class, int.class}, StaticLayout.class);
        if (perf.on) return (StaticLayout) perf.result;
        // getMaxLines gives -1 when no line limit is set, and that is mapped to Integer.MAX_VALUE
        // so the builder applies no limit. setLineSpacing takes the extra spacing first, then the
        // multiplier.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                    .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                    .setIncludePad(textView.getIncludeFontPadding())
                    .setBreakStrategy(textView.getBreakStrategy())
                    .setHyphenationFrequency(textView.getHyphenationFrequency())
                    .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        // Justification mode exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsis is applied only when the view has no key listener, so editable views are
        // measured without truncation.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(width);
        }

        return builder.build();
    }

    /**
     * width is the view's full width: for example, 600 with compound paddings of 24 and 24 lays
     * out text at 552.
     */
    public static int getTextViewLines(TextView textView, int width){
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{textView,new Integer(width)}, null, perfEntry, true, 7, new Class[]{TextView.class,int.class}, Integer.TYPE);
            if ((boolean) objects[0]) {
                return (int) objects[1];
            }
        }
        int paddingLeft = textView.getCompoundPaddingLeft();
        int paddingRight = textView.getCompoundPaddingRight();

        width -= paddingLeft;
        width -= paddingRight;

        StaticLayout layout;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = getStaticLayout23(textView, width);
        }else{
            layout = getStaticLayout(textView, width);
        }

        int maxline = textView.getMaxLines();
        // With maxLines 2 and a 5-line layout this returns 2; with -1 it returns the layout count.
        if(maxline == -1 || maxline > layout.getLineCount()){
            return  layout.getLineCount();
        }
        else {
            return  maxline;
        }
    }

    /**
     * Lowers the size 1 px at a time until the text fits maxline lines or the size reaches 0,
     * re-laying out on each step. For example, 40 px text on 3 lines with maxline 2 goes to 39,
     * then 38, and so on until it takes 2 lines. Because getTextViewLines is capped at the view's
     * own maxLines, a view whose maxLines is at or below maxline is left unchanged.
     */
    public static void autoSize(RobotoTextView textView, int width, int maxline){
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{textView,new Integer(width),new Integer(maxline)}, null, perfEntry, true, 1, new Class[]{RobotoTextView.class,int.class,int.class}, Void.TYPE);
            if ((boolean) objects[0]) {
                return;
            }
        }
        float size = textView.getTextSize();
        while(size>0 && getTextViewLines(textView, width) > maxline){
            size--;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public static void autoSize(RobotoTextView textView, int width, int maxline, float fontSize){
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textView,new Integer(width),new Integer(maxline),new Float(fontSize)}, null, perfEntry, true, 2, new Class[]{RobotoTextView.class,int.class,int.class,float.class}, Void.TYPE))
            ShPerfC.perf(new Object[]{textView,new Integer(width),new Integer(maxline),new Float(fontSize)}, null, perfEntry, true, 2, new Class[]{RobotoTextView.class,int.class,int.class,float.class}, Void.TYPE);
        else {
            // The current pixel size is truncated to int and passed through DimenUtils.spToPx. The
            // loop then sets sizes in DIP units and stops once size is no longer above fontSize,
            // which acts as the floor.
            int fontUS = (int) textView.getTextSize();
            float size = DimenUtils.spToPx(textView.getContext(), fontUS);
            while(size>fontSize && getTextViewLines(textView, width) > maxline){
                size--;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
    }

    /**
     * Same shrinking loop as the three-argument autoSize, but it returns the final pixel size and
     * changes the view's size too. If the text already fits, the starting size comes back
     * untouched.
     */
    public static float getAutoSize(RobotoTextView textView, int width, int maxline){
        AFz2aModel perf = ShPerfA.perf(new Object[]{textView,new Integer(width),new Integer(maxline)}, null, perfEntry, true, 3, new Class[]{RobotoTextView.class,int.class,int.class}, Float.TYPE);
        if (perf.on) return (float) perf.result;
        float size = textView.getTextSize();
        while(size>0 && getTextViewLines(textView, width) > maxline){
            size--;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return size;
    }

    /**
     * Does nothing when the view or its context is null or LocaleUtils.isBurmeseLocale() is false;
     * otherwise it sets the typeface RobotoTypefaces returns for argument 5.
     */
    public static void setBoldTextViewWhenBurmese(RobotoTextView textView) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textView}, null, perfEntry, true, 8, new Class[]{RobotoTextView.class}, Void.TYPE))
            ShPerfC.perf(new Object[]{textView}, null, perfEntry, true, 8, new Class[]{RobotoTextView.class}, Void.TYPE);
        else {
            if (textView != null && textView.getContext() != null && LocaleUtils.isBurmeseLocale()) {
                textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 5));
            }
        }
    }

    /**
     * Same checks as setBoldTextViewWhenBurmese, and sets 18 DIP before applying the typeface.
     */
    public static void setBoldTextViewWhenBurmeseSize18(RobotoTextView textView) {
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{textView}, null, perfEntry, true, 10, new Class[]{RobotoTextView.class}, Void.TYPE);
            if ((boolean) objects[0]) {
                return;
            }
        }
        if (textView != null && textView.getContext() != null && LocaleUtils.isBurmeseLocale()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 5));
        }
    }

    public static void setBoldTextViewWhenBurmeseSize14(RobotoTextView textView) {
        // Unlike its neighbours, this gate calls ShPerfA.perf even when perfEntry is null and uses
        // its on flag.
        if (ShPerfA.perf(new Object[]{textView}, null, perfEntry, true, 9, new Class[]{RobotoTextView.class}, Void.TYPE).on) return;
        if (textView != null && textView.getContext() != null && LocaleUtils.isBurmeseLocale()) {
            // Same checks as the 18 DIP variant, but with 14 DIP.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 5));
        }
    }

    /**
     * Same checks as setBoldTextViewWhenBurmese, but applies the RobotoTypefaces typeface for
     * argument 0.
     */
    public static void setNormalTextViewWhenBurmese(RobotoTextView textView) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textView}, null, perfEntry, true, 11, new Class[]{RobotoTextView.class}, Void.TYPE))
            ShPerfC.perf(new Object[]{textView}, null, perfEntry, true, 11, new Class[]{RobotoTextView.class}, Void.TYPE);
        else {
            if (textView != null && textView.getContext() != null && LocaleUtils.isBurmeseLocale()) {
                textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 0));
            }
        }
    }

    /**
     * Keeps the first maxLen characters and appends "...", so "abcdefgh" with 5 becomes "abcde..."
     * (8 characters), while null, empty or short text comes back unchanged. maxLen must be
     * non-negative, because a negative value with non-empty text reaches substring and throws
     * StringIndexOutOfBoundsException.
     */
    public static String getLimitString(String text, int maxLen) {
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{text,new Integer(maxLen)}, null, perfEntry, true, 4, new Class[]{String.class,int.class}, String.class);
            if ((boolean) objects[0]) {
                return (String) objects[1];
            }
        }
        String output = text;
        if (!TextUtils.isEmpty(text) && text.length() > maxLen) {
            output = text.substring(0, maxLen) + "...";
        }
         return output;
    }
}
