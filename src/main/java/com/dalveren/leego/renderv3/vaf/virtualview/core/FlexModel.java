/*
 * Holds the layout style of one virtual view node in one of two forms: the raw strings, enums and
 * boxed numbers in the yoga fields, or a parsed GXFlexBox. Whenever flexBox is set, the size and
 * padding queries read it and ignore the matching string fields. When it is null, they fall back
 * to the strings, parsed by YogaSetter. Each instance takes its own YogaNode from the shared pool
 * when it is built. reset clears only some size strings, and toString prints only the fields that
 * are set, and only when debugging is on.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.text.TextUtils;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.DREYogaPool;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox;

public class FlexModel {
    public static final String TAG = "VV-FlexModel";

    // yoga
    public String yogaWidth = null;
    /**
     * Size strings stay unparsed here; the width and height queries treat null or empty as auto,
     * and count a value as a percent only when it ends in a trailing "%".
     */
    public String yogaHeight = null;
    public String yogaMinWidth = null;
    public String yogaMaxWidth = null;
    public String yogaMinHeight = null;
    public String yogaMaxHeight = null;
    /**
     * Boxed numbers and enums use null to mean unset, so an unset value differs from an explicit
     * zero or default.
     */
    public Float yogaAspectRatio = null;

    public YogaDirection yogaDirection = null;
    public YogaPositionType yogaPositionType = null;

    /**
     * Position, margin, border and padding edges are kept as raw strings, in the same form as the
     * size strings.
     */
    public String yogaPositionTop = null;
    public String yogaPositionLeft = null;
    public String yogaPositionBottom = null;
    public String yogaPositionRight = null;

    public String yogaMarginTop = null;
    public String yogaMarginLeft = null;
    public String yogaMarginBottom = null;
    public String yogaMarginRight = null;

    public String yogaBorderTop = null;
    public String yogaBorderLeft = null;
    public String yogaBorderBottom = null;
    public String yogaBorderRight = null;

    /**
     * Only the padding strings are read back by this class, through the paddingX methods, and only
     * when flexBox or its padding is null.
     */
    public String yogaPaddingTop = null;
    public String yogaPaddingLeft = null;
    public String yogaPaddingBottom = null;
    public String yogaPaddingRight = null;

    public YogaFlexDirection yogaFlexDirection = null;
    public YogaJustify yogaJustifyContent = null;
    public YogaWrap yogaFlexWrap = null;
    public YogaAlign yogaAlignContent = null;
    public YogaAlign yogaAlignItems = null;

    public YogaAlign yogaAlignSelf = null;
    public Float yogaFlexGrow = null;
    public Float yogaFlexShrink = null;
    public String yogaFlexBasis = null;
    public YogaOverflow yogaOverflow = null;
    public YogaDisplay yogaDisplay = null;

    /**
     * When non-null, this parsed box takes priority over the string fields in every size and
     * padding query below.
     */
    public GXFlexBox flexBox = null;

    /**
     * Final and set once per instance, so the node stays tied to this model for its whole life.
     */
    public final YogaNode yogaNode;
    /**
     * Starts with a default of 0f; this field is not affected by reset.
     */
    public final EdgeValue<Float> borderWidth = new EdgeValue<>(0f);

    public FlexModel() {
        // Every construction takes a node from the shared pool, so building a FlexModel changes
        // that pool's state.
        yogaNode = DREYogaPool.INSTANCE.acquire();
    }

    /**
     * Auto means the height is unset; for example, a null or empty yogaHeight counts as auto, and
     * anything else is decided by YogaSetter.isAuto.
     */
    public boolean isHeightAuto() {
        if (this.flexBox == null) {
            return TextUtils.isEmpty(yogaHeight) || YogaSetter.isAuto(yogaHeight);
        }

        // A missing size on the flex box also counts as auto; getHeight() is called on a non-null
        // size without its own null check.
        return this.flexBox.getSize() == null || this.flexBox.getSize().getHeight().isAuto();
    }

    public boolean isHeightPercent() {
        if (this.flexBox == null) {
            // Only a trailing percent sign is tested: "50%" gives true, "50" gives false, and null
            // gives false.
            return yogaHeight != null && yogaHeight.endsWith("%");
        } else {
            // With a flex box, the answer depends on the type of the height value, not on any
            // string form.
            return (this.flexBox.getSize() != null && this.flexBox.getSize().getHeight() instanceof GXSize.PE);
        }
    }

    public boolean isWidthAuto() {
        if (this.flexBox == null) {
            return TextUtils.isEmpty(yogaWidth) || YogaSetter.isAuto(yogaWidth);
        }

        // Mirrors isHeightAuto: a null size is auto, otherwise the width value decides.
        return this.flexBox.getSize() == null || this.flexBox.getSize().getWidth().isAuto();
    }

    public boolean isWidthPercent() {
        if (this.flexBox == null) {
            // Same suffix test as isHeightPercent, applied to yogaWidth.
            return yogaWidth != null && yogaWidth.endsWith("%");
        } else {
            return (this.flexBox.getSize() != null && this.flexBox.getSize().getWidth() instanceof GXSize.PE);
        }
    }

    public int paddingBottom() {
        // Flex box padding wins when present; its float is cast to int, which drops the fraction
        // toward zero, so 7.9 becomes 7.
        if (this.flexBox != null && this.flexBox.getPadding() != null) {
            return (int) this.flexBox.getPadding().getBottom().getValueFloat();
        } else {
            // Without flex box padding, the string is parsed by YogaSetter.parseInt, which decides
            // how a null or non-numeric value is handled.
            return YogaSetter.parseInt(this.yogaPaddingBottom);
        }
    }

    public int paddingLeft() {
        // Left padding is read from the flex box's start edge, and paddingRight reads the end
        // edge.
        if (this.flexBox != null && this.flexBox.getPadding() != null) {
            return (int) this.flexBox.getPadding().getStart().getValueFloat();
        } else {
            return YogaSetter.parseInt(this.yogaPaddingLeft);
        }
    }

    public int paddingRight() {
        if (this.flexBox != null && this.flexBox.getPadding() != null) {
            return (int) this.flexBox.getPadding().getEnd().getValueFloat();
        } else {
            return YogaSetter.parseInt(this.yogaPaddingRight);
        }
    }

    public int paddingTop() {
        if (this.flexBox != null && this.flexBox.getPadding() != null) {
            return (int) this.flexBox.getPadding().getTop().getValueFloat();
        } else {
            return YogaSetter.parseInt(this.yogaPaddingTop);
        }
    }

    public void reset() {
        // Clears only width, height, max height and max width; min sizes, edges, flex settings,
        // flexBox, borderWidth and yogaNode are all kept.
        yogaWidth = null;
        yogaHeight = null;
        yogaMaxHeight = null;
        yogaMaxWidth = null;
    }

    @Override
    public String toString() {
        // With debugging off, only the hash code is returned, so no field is read or formatted.
        if (!DREDebugUtil.INSTANCE.getEnable()) {
            return "FlexModel " + hashCode();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("FlexModel{");
        // String fields are printed only when non-empty, while enum and number fields below are
        // printed only when non-null.
        if (!TextUtils.isEmpty(yogaWidth)) {
            sb.append(", " + "yogaWidth='" + yogaWidth + '\'');
        }
        if (!TextUtils.isEmpty(yogaHeight)) {
            sb.append(", " + "yogaHeight='" + yogaHeight + '\'');
        }
        if (!TextUtils.isEmpty(yogaMinWidth)) {
            sb.append(", " + "yogaMinWidth='" + yogaMinWidth + '\'');
        }
        if (!TextUtils.isEmpty(yogaMaxWidth)) {
            sb.append(", " + "yogaMaxWidth='" + yogaMaxWidth + '\'');
        }
        if (!TextUtils.isEmpty(yogaMinHeight)) {
            sb.append(", " + "yogaMinHeight='" + yogaMinHeight + '\'');
        }
        if (!TextUtils.isEmpty(yogaMaxHeight)) {
            sb.append(", " + "yogaMaxHeight='" + yogaMaxHeight + '\'');
        }
        if (yogaAspectRatio != null) {
            sb.append(", " + "yogaAspectRatio='" + yogaAspectRatio + '\'');
        }
        if (yogaDirection != null) {
            sb.append(", " + "yogaDirection='" + yogaDirection + '\'');
        }
        if (yogaPositionType != null) {
            sb.append(", " + "yogaPositionType='" + yogaPositionType + '\'');
        }
        if (!TextUtils.isEmpty(yogaPositionTop)) {
            sb.append(", " + "yogaPositionTop='" + yogaPositionTop + '\'');
        }
        if (!TextUtils.isEmpty(yogaPositionLeft)) {
            sb.append(", " + "yogaPositionLeft='" + yogaPositionLeft + '\'');
        }
        if (!TextUtils.isEmpty(yogaPositionBottom)) {
            sb.append(", " + "yogaPositionBottom='" + yogaPositionBottom + '\'');
        }
        if (!TextUtils.isEmpty(yogaPositionRight)) {
            sb.append(", " + "yogaPositionRight='" + yogaPositionRight + '\'');
        }
        if (!TextUtils.isEmpty(yogaMarginTop)) {
            sb.append(", " + "yogaMarginTop='" + yogaMarginTop + '\'');
        }
        if (!TextUtils.isEmpty(yogaMarginLeft)) {
            sb.append(", " + "yogaMarginLeft='" + yogaMarginLeft + '\'');
        }
        if (!TextUtils.isEmpty(yogaMarginBottom)) {
            sb.append(", " + "yogaMarginBottom='" + yogaMarginBottom + '\'');
        }
        if (!TextUtils.isEmpty(yogaMarginRight)) {
            sb.append(", " + "yogaMarginRight='" + yogaMarginRight + '\'');
        }
        if (!TextUtils.isEmpty(yogaBorderTop)) {
            sb.append(", " + "yogaBorderTop='" + yogaBorderTop + '\'');
        }
        if (!TextUtils.isEmpty(yogaBorderLeft)) {
            sb.append(", " + "yogaBorderLeft='" + yogaBorderLeft + '\'');
        }
        if (!TextUtils.isEmpty(yogaBorderBottom)) {
            sb.append(", " + "yogaBorderBottom='" + yogaBorderBottom + '\'');
        }
        if (!TextUtils.isEmpty(yogaBorderRight)) {
            sb.append(", " + "yogaBorderRight='" + yogaBorderRight + '\'');
        }
        if (!TextUtils.isEmpty(yogaPaddingTop)) {
            sb.append(", " + "yogaPaddingTop='" + yogaPaddingTop + '\'');
        }
        if (!TextUtils.isEmpty(yogaPaddingLeft)) {
            sb.append(", " + "yogaPaddingLeft='" + yogaPaddingLeft + '\'');
        }
        if (!TextUtils.isEmpty(yogaPaddingBottom)) {
            sb.append(", " + "yogaPaddingBottom='" + yogaPaddingBottom + '\'');
        }
        if (!TextUtils.isEmpty(yogaPaddingRight)) {
            sb.append(", " + "yogaPaddingRight='" + yogaPaddingRight + '\'');
        }
        if (yogaFlexDirection != null) {
            sb.append(", " + "yogaFlexDirection='" + yogaFlexDirection + '\'');
        }
        if (yogaJustifyContent != null) {
            sb.append(", " + "yogaJustifyContent='" + yogaJustifyContent + '\'');
        }
        if (yogaFlexWrap != null) {
            sb.append(", " + "yogaFlexWrap='" + yogaFlexWrap + '\'');
        }
        if (yogaAlignContent != null) {
            sb.append(", " + "yogaAlignContent='" + yogaAlignContent + '\'');
        }
        if (yogaAlignItems != null) {
            sb.append(", " + "yogaAlignItems='" + yogaAlignItems + '\'');
        }
        if (yogaAlignSelf != null) {
            sb.append(", " + "yogaAlignSelf='" + yogaAlignSelf + '\'');
        }
        if (yogaFlexGrow != null) {
            sb.append(", " + "yogaFlexGrow='" + yogaFlexGrow + '\'');
        }
        if (yogaFlexShrink != null) {
            sb.append(", " + "yogaFlexShrink='" + yogaFlexShrink + '\'');
        }
        // Unlike the other string fields, yogaFlexBasis is checked only against null, so an empty
        // value is still printed.
        if (yogaFlexBasis != null) {
            sb.append(", " + "yogaFlexBasis='" + yogaFlexBasis + '\'');
        }
        if (yogaOverflow != null) {
            sb.append(", " + "yogaOverflow='" + yogaOverflow + '\'');
        }
        if (yogaDisplay != null) {
            sb.append(", " + "yogaDisplay='" + yogaDisplay + '\'');
        }
        if (borderWidth != null) {
            sb.append(", " + "borderWidth='" + borderWidth + '\'');
        }
        return sb.toString();
    }
}
