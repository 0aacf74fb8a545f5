package com.dalveren.app.asm.fix.androidx;

/**
 * Fix applied to handler threads before they start; off, so threads start unchanged.
 */
public class ThreadFixer {

    public static boolean isFixEnabled() {
        return false;
    }

    public static void fixThread(Thread thread) {
    }

    public static boolean shouldFix() {
        return isFixEnabled();
    }

    public static boolean isEnabled() {
        return isFixEnabled();
    }

    public static void fix(Thread thread) {
        fixThread(thread);
    }
}
