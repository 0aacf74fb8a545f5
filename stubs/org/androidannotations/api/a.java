package org.androidannotations.api;

/**
 * Stand-in for an obfuscated class (org.androidannotations.api.a) that the published
 * androidannotations-api does not hold: c(task) runs the task in the background, handed on to the
 * library's BackgroundExecutor.
 */
public final class a {
    private a() {
    }

    public static void c(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
