// Stand-in for an obfuscated helper (com.facebook.appevents.internal.f) that no published library holds:
// starts a StringBuilder with the given text and one character after it.
package com.facebook.appevents.internal;

public final class f {
    public static StringBuilder a(String s, char c) {
        return new StringBuilder(s).append(c);
    }
}
