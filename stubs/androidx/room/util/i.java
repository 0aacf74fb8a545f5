/*
 * Stand-in for an obfuscated string helper beside Room (no class of this name in the library):
 * a(builder, value, end) appends the value and the closing character and gives the whole text.
 */
package androidx.room.util;

public final class i {
    public static String a(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
