/*
 * Stand-in for an obfuscated helper beside appcompat (no class of this name in the library):
 * h(builder, value, end) appends the value and the closing character and answers the text;
 * b(a, b, c, d) is (a - b) / c + d; n(builder, value, tag) logs the text with the value under the tag.
 */
package androidx.appcompat.widget;

public final class u {
    public static void n(StringBuilder builder, long value, String tag) {
        com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger.debug(tag, builder.append(value).toString());
    }
    public static String h(StringBuilder builder, double value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static float b(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }
}
