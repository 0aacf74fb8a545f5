// Stand-in for an obfuscated string helper (com.facebook.stetho.dumpapp.a) that no published library holds:
// a message followed by a value.
package com.facebook.stetho.dumpapp;

public final class a {
    private a() {
    }

    public static String a(String message, Object value) {
        return message + value;
    }
}
