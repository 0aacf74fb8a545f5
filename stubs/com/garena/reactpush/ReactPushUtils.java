/*
 * Stand-in for the React push SDK's utilities (com.garena.reactpush.ReactPushUtils, no published
 * library holds it): the image scales that bundles ship, and a scale's name.
 */
package com.garena.reactpush;

import java.util.Arrays;
import java.util.List;

public final class ReactPushUtils {
    /** The scales of the density folders (mdpi to xxxhdpi), smallest first. */
    public static final List<Float> scales = Arrays.asList(1f, 1.5f, 2f, 3f, 4f);

    /** A scale as "2x" or "1.5x". */
    public static String formatScale(float scale) {
        return (scale == (int) scale ? String.valueOf((int) scale) : String.valueOf(scale)) + "x";
    }
}
