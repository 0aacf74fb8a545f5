/*
 * Keeps the success and fail functions and an executor. Whichever of resolve or reject comes first
 * wins; later calls do nothing.
 */
package com.dalveren.leego.js.core.engine.binding;

import com.dalveren.leego.js.core.engine.JSCallback;

import java.util.concurrent.Executor;

/**
 * Settles a script's Promise from Java: resolve or reject calls the matching function on the
 * executor, once.
 */
public class DREPromise {

    private final JSCallback success;
    private final JSCallback fail;
    private final Executor executor;
    private boolean settled = false;

    public DREPromise(JSCallback success, JSCallback fail, Executor executor) {
        this.success = success;
        this.fail = fail;
        this.executor = executor;
    }

    public void resolve(Object value) {
        settle(success, value);
    }

    public void reject(Object error) {
        // A Throwable reaches the script as its message text; a null message becomes the string
        // "null".
        settle(fail, error instanceof Throwable ? String.valueOf(((Throwable) error).getMessage()) : error);
    }

    /**
     * Synchronized so that two threads settling at once still run only one callback.
     */
    private synchronized void settle(JSCallback callback, Object value) {
        if (settled) {
            return;
        }
        settled = true;
        executor.execute(() -> {
            callback.call(value);
            // Both functions are released after the chosen one runs, on the executor's thread.
            success.release();
            fail.release();
        });
    }
}
