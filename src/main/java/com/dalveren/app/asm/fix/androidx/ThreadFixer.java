package com.dalveren.app.asm.fix.androidx;

/**
 * The thread fix that build-time instrumentation applies before a thread starts. It is switched
 * off unless enabled, and then starting a thread is left as it is.
 */
public final class ThreadFixer {
    private static volatile boolean sEnabled;

    private ThreadFixer() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /** Names an unnamed thread after its class so that it can be told apart in traces. */
    public static void fix(Thread thread) {
        if (thread.getName().startsWith("Thread-")) {
            thread.setName(thread.getClass().getSimpleName() + "-" + thread.getId());
        }
    }
}
