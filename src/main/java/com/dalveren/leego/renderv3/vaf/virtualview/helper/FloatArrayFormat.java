package com.dalveren.leego.renderv3.vaf.virtualview.helper;

/**
 * Writes a float array into a description: its values in brackets, then the separator that follows
 * each field of the description.
 */
public final class FloatArrayFormat {

    private FloatArrayFormat() {
    }

    public static void append(float[] values, StringBuilder sb, String separator) {
        sb.append('[');
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(values[i]);
        }
        sb.append(']').append(separator);
    }
}
