/*
 * Stand-in for an obfuscated helper of the product's build (androidx.recyclerview.widget.c0, which
 * no library holds): b(tag, message, logger, extra, level, tag, message) builds the log line
 * "tag message" that the caller then logs.
 */
package androidx.recyclerview.widget;

public final class c0 {
    /** A log line's start: prefix, the number, then the next prefix, to be appended to. */
    public static StringBuilder c(String prefix, int value, String next) {
        return new StringBuilder(prefix).append(value).append(next);
    }

    public static String b(String tag, String message, Object logger, Object extra, int level, String tag2,
                           String message2) {
        return tag + " " + message;
    }
}
