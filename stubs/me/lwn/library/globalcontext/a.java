package me.lwn.library.globalcontext;

import android.app.Application;

/**
 * Stand-in for the global-context library's accessor (obfuscated name {@code a}): hands out the
 * running process's Application, as the framework's ActivityThread knows it.
 */
public final class a {

    private a() {
    }

    public static Application a() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
