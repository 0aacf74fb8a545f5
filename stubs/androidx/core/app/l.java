package androidx.core.app;

/**
 * Stand-in for an obfuscated helper (no class of this name in androidx.core): a(e, prefix) appends
 * the throwable's message to the prefix and gives the text.
 */
public final class l {
    private l() {}

    public static String a(Throwable e, StringBuilder prefix) {
        return prefix.append(e.getMessage()).toString();
    }
}
