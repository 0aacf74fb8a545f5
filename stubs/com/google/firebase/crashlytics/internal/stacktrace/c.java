// Stand-in for an obfuscated holder (com.google.firebase.crashlytics.internal.stacktrace.c, an R8 name of the
// product's build that no published library holds): {@code i} keeps the product the streamer shows.
package com.google.firebase.crashlytics.internal.stacktrace;

public final class c {
    public static Object i;

    private c() {
    }
}
