/*
 * Stand-in for androidx.biometric.c0, a name that no published biometric library holds (an R8-merged
 * string helper of the product's build): b(builder, a, b) appends both and answers the text.
 */
package androidx.biometric;

public final class c0 {

    public static String b(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
