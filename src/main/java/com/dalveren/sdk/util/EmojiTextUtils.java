package com.dalveren.sdk.util;

/** Cuts texts with emoji without splitting a character written as two UTF-16 units. */
public final class EmojiTextUtils {
    private EmojiTextUtils() {
    }

    /**
     * The part of {@code source} from {@code start} to {@code end}. A bound that falls inside a
     * surrogate pair moves by its direction (-1 back, 1 forward, 0 stays and may split it); null when
     * the bounds are outside the text or cross.
     */
    public static CharSequence safeSubSequence(CharSequence source, int start, int startDirection, int end,
                                               int endDirection) {
        if (source == null) {
            return null;
        }
        start = align(source, start, startDirection);
        end = align(source, end, endDirection);
        if (start < 0 || end > source.length() || start > end) {
            return null;
        }
        return source.subSequence(start, end);
    }

    private static int align(CharSequence source, int index, int direction) {
        if (direction == 0 || index <= 0 || index >= source.length()) {
            return index;
        }
        if (Character.isHighSurrogate(source.charAt(index - 1)) && Character.isLowSurrogate(source.charAt(index))) {
            return index + (direction < 0 ? -1 : 1);
        }
        return index;
    }
}
