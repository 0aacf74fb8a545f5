package com.dalveren.app.asm.fix.androidx;

/**
 * Fix applied to a worker thread before it starts; follows ThreadFixer's switch.
 */
public class AsmFixCompat {

    public static boolean shouldFix() {
        return ThreadFixer.isFixEnabled();
    }

    public static void attach(Thread thread) {
        ThreadFixer.fixThread(thread);
    }
}
