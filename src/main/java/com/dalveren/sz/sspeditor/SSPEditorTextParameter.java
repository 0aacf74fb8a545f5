/*
 * Collects the look of one text clip in private fields set one by one: the text, its colours, font
 * size, font file and folder, margins and padding, corner and shadow radii, highlight shadow,
 * stroke, line gap, fake bold, an MMC text package and a line background. The class offers setters
 * alone, and nothing in it reads the fields back.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Filled by the Sargeras editor engine's native side and handed back through SSPEditorClip; a new
 * instance is the clip's answer when there is no native clip.
 */
@Keep
public class SSPEditorTextParameter {
    /**
     * Fields not set keep Java defaults: null for the strings and the background, 0.0 for the
     * numbers, and false for fakeBold.
     */
    private String text;
    /**
     * Colours are held as strings; this class neither parses nor checks them.
     */
    private String textColorString;
    private String textBgColorString;
    /**
     * Sizes and distances are plain doubles with no unit fixed here.
     */
    private double textFontSize;
    private String textFontPath;
    private double horizontalMargin;
    private double horizontalPadding;
    private double verticalPadding;
    private double cornerRadius;
    private double shadowRadius;
    private double limitWidth;
    private String shadowColorString;
    private double highlightShadowWidth;
    private boolean fakeBold;
    private double lineGap;
    private double textStrokeWidth;
    private String textStrokeColorString;
    private String mmcTextPkgStr;
    private String textFontsDir;
    /**
     * Held by reference, so later changes to the same SSPEditorTextBgParameter object show through
     * here.
     */
    private SSPEditorTextBgParameter textBGParam;

    /**
     * Each setter stores its argument as given, with no null, range or format check, and calling
     * it again replaces the earlier value.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setTextColorString(String textColorString) {
        this.textColorString = textColorString;
    }

    public void setTextBgColorString(String textBgColorString) {
        this.textBgColorString = textBgColorString;
    }

    public void setTextFontSize(double textFontSize) {
        this.textFontSize = textFontSize;
    }

    public void setTextFontPath(String textFontPath) {
        this.textFontPath = textFontPath;
    }

    public void setHorizontalMargin(double horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setHorizontalPadding(double horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(double verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setCornerRadius(double cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadowRadius(double shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setLimitWidth(double limitWidth) {
        this.limitWidth = limitWidth;
    }

    public void setShadowColorString(String shadowColorString) {
        this.shadowColorString = shadowColorString;
    }

    public void setHighlightShadowWidth(double highlightShadowWidth) {
        this.highlightShadowWidth = highlightShadowWidth;
    }

    public void setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
    }

    public void setLineGap(double lineGap) {
        this.lineGap = lineGap;
    }

    public void setTextStrokeWidth(double textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
    }

    public void setTextStrokeColorString(String textStrokeColorString) {
        this.textStrokeColorString = textStrokeColorString;
    }

    public void setMmcTextPkgStr(String mmcTextPkgStr) {
        this.mmcTextPkgStr = mmcTextPkgStr;
    }

    public void setTextFontsDir(String textFontsDir) {
        this.textFontsDir = textFontsDir;
    }

    public void setTextBGParam(SSPEditorTextBgParameter textBGParam) {
        this.textBGParam = textBGParam;
    }
}
