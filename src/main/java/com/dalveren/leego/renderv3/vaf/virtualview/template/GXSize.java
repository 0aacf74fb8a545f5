/*
 * Parses a template size string once into a typed value and converts it to pixels on each read.
 * create picks the unit by suffix; each subclass holds the number and defines getValueFloat, and
 * getValue renders it as the string the layout reads. Two shared instances cover "auto" and
 * anything that fails to parse.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template;

import android.content.res.Resources;

import com.dalveren.leego.render.common.IStaticHelper;
import com.dalveren.leego.render.common.StaticHelper;

/**
 * A template size: "12px" (dp), "12pt" (scaled to the screen), "50%", "auto", or a plain number (pt).
 * {@link #getValue()} is the form the yoga layout reads, {@link #getValueFloat()} the size in pixels (a
 * fraction for a percentage).
 */
public abstract class GXSize {
    public static final GXSize Auto = new GXSize("auto") {
        @Override
        public float getValueFloat() {
            // NaN stands for no size rather than zero, so isZero is false for Auto.
            return Float.NaN;
        }

        @Override
        public String getValue() {
            return "auto";
        }
    };

    public static final GXSize Undefined = new GXSize("undefined") {
        @Override
        public float getValueFloat() {
            // A size that failed to parse reads as 0, so isZero is true for it.
            return 0f;
        }

        @Override
        public String getValue() {
            return "undefined";
        }
    };

    private final String name;

    GXSize(String name) {
        this.name = name;
    }

    public abstract float getValueFloat();

    public String getValue() {
        // Pixel sizes render as a float string: with no helper registered, a 12px size at density
        // 2 gives "24.0".
        return String.valueOf(getValueFloat());
    }

    public boolean isAuto() {
        return this == Auto;
    }

    public boolean isZero() {
        return getValueFloat() == 0f;
    }

    public static final class PX extends GXSize {
        private final float px;

        PX(String name, float px) {
            super(name);
            this.px = px;
        }

        @Override
        public float getValueFloat() {
            return dpToPx(px);
        }
    }

    public static final class PT extends GXSize {
        private final float pt;

        PT(String name, float pt) {
            super(name);
            this.pt = pt;
        }

        @Override
        public float getValueFloat() {
            IStaticHelper helper = StaticHelper.INSTANCE.getInstance();
            return helper != null ? helper.ptToPx(pt) : dpToPx(pt);
        }
    }

    public static final class PE extends GXSize {
        private final float percent;

        PE(String name, float percent) {
            super(name);
            this.percent = percent;
        }

        @Override
        public float getValueFloat() {
            // A fraction of the parent, so "50%" reads 0.5 here but "50.0%" through getValue.
            return percent / 100f;
        }

        @Override
        public String getValue() {
            return percent + "%";
        }
    }

    public static float dpToPx(float dp) {
        IStaticHelper helper = StaticHelper.INSTANCE.getInstance();
        return helper != null ? helper.dpToPx(dp) : dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static GXSize create(Object target) {
        // A null target becomes the text "null", which fails to parse and yields Undefined; only
        // an exact lowercase "auto" after trimming gives Auto.
        String text = String.valueOf(target).trim();
        try {
            if (text.equals("auto")) {
                return Auto;
            } else if (text.endsWith("px")) {
                return new PX(text, Float.parseFloat(text.substring(0, text.length() - 2)));
            } else if (text.endsWith("pt")) {
                return new PT(text, Float.parseFloat(text.substring(0, text.length() - 2)));
            } else if (text.endsWith("%")) {
                return new PE(text, Float.parseFloat(text.substring(0, text.length() - 1)));
            }
            // A bare number such as "12" is taken as pt.
            return new PT(text, Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return Undefined;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by subclass and source text, so "12px" and "12.0px" differ though both
        // give the same pixels.
        return o instanceof GXSize && o.getClass() == getClass() && ((GXSize) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
