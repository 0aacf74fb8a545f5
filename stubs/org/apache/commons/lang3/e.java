/*
 * Stand-in for an obfuscated name that no library holds: the text helper the profile page calls as
 * e.c(text), whether a text is empty (null or no characters).
 */
package org.apache.commons.lang3;

public final class e {
    private e() {
    }

    public static boolean c(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
