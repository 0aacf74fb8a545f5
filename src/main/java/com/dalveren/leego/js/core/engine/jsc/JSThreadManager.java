/*
 * Supplies the executors the JS wrappers run on: one that runs inline, one for the main looper,
 * two shared background HandlerThreads, and per-tag executors created on demand. Each
 * looper-backed executor goes through a ThreadEntity, which creates its thread and Handler on
 * first use. After that, a task runs inline when already on that thread and is posted to the
 * Handler otherwise.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;

import java.util.concurrent.Executor;

public class JSThreadManager {
    /**
     * Runs the task on the caller's thread; JSCValue falls back to this when no executor is given.
     */
    public static final Executor IMMEDIATELY_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };

    public static final Executor UI_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runOnUiThread(runnable);
        }
    };

    /**
     * Backed by the shared "DRE_JS" thread, started only when the first task arrives.
     */
    public static final Executor DEFAULT_JS_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            JS_THREAD.run(runnable);
        }
    };

    public static final Executor INSTANT_MODULE_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            INSTANT_MODULE_THREAD.run(runnable);
        }
    };

    public static boolean isOnMainThread() {
        return Main.isCurrentThread();
    }

    public static void runOnUiThread(Runnable runnable) {
        Main.run(runnable);
    }


    public static JSExecutor createJSExecutor(String tag) {
        return new JSExecutor(tag);
    }

    /**
     * Each instance owns its own HandlerThread named "DRE_JS_" plus the tag, started lazily on the
     * first execute.
     */
    public static class JSExecutor implements Executor {
        public ThreadEntity entity;

        public JSExecutor(String tag) {
            entity = new ThreadEntity() {
                @Override
                public void onInit() {
                    HandlerThread thread = new HandlerThread("DRE_JS_" + tag);
                    startThread(thread);
                    init(thread.getLooper());
                }
            };
        }

        @Override
        public void execute(Runnable runnable) {
            entity.run(runnable);
        }

        /**
         * Before any execute the thread is null and this does nothing. quitSafely lets messages
         * that are already due finish before the looper stops.
         */
        public void quit() {
            Thread t = entity.getThread();
            if (t instanceof HandlerThread) {
                ((HandlerThread) t).quitSafely();
            }
        }
    }

    /**
     * Bound to the main looper; no thread is started for it.
     */
    private static final ThreadEntity Main = new ThreadEntity() {
        @Override
        public void onInit() {
            init(Looper.getMainLooper());
        }
    };

    private static final ThreadEntity JS_THREAD = new ThreadEntity() {
        @Override
        public void onInit() {
            HandlerThread thread = new HandlerThread("DRE_JS");
            startThread(thread);
            init(thread.getLooper());
        }
    };

    private static final ThreadEntity INSTANT_MODULE_THREAD = new ThreadEntity() {
        @Override
        public void onInit() {
            HandlerThread thread = new HandlerThread("DRE_INSTANT_MODULE");
            startThread(thread);
            init(thread.getLooper());
        }
    };

    public abstract static class ThreadEntity {
        /**
         * Volatile so the double-checked ensureInit reads a fully published Handler from any
         * thread.
         */
        private volatile Handler handler;
        private Thread thread;

        private ThreadEntity() {
        }

        /**
         * Double-checked locking means onInit runs at most once per entity. onInit must end by
         * calling init, or handler stays null and post fails.
         */
        public void ensureInit() {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) {
                        onInit();
                    }
                }
            }
        }

        public Thread getThread() {
            return this.thread;
        }

        public abstract void onInit();

        public void init(Looper looper) {
            // The thread is assigned before the volatile handler write, so a reader that sees a
            // non-null handler also sees the thread.
            this.thread = looper.getThread();
            this.handler = new Handler(looper);
        }

        public boolean isCurrentThread() {
            ensureInit();
            return Thread.currentThread() == thread;
        }

        public void post(Runnable runnable) {
            ensureInit();
            handler.post(runnable);
        }

        public void run(Runnable runnable) {
            ensureInit();
            // Running inline on the owning thread means this task runs before any messages already
            // queued on that handler.
            if (isCurrentThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }

        /**
         * ThreadFixer is applied before start when enabled. If it throws, the error is reported
         * and the thread still starts; HandlerThread.getLooper then blocks until the looper is
         * ready for init.
         */
        public static void startThread(HandlerThread thread) {
            try {
                if (ThreadFixer.isFixEnabled()) {
                    ThreadFixer.fixThread(thread);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().report(e);
            }
            thread.start();
        }
    }
}
