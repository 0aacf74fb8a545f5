package com.orhanobut.logger;

import androidx.annotation.NonNull;

/**
 * Two log entry points: a takes an extra timestamp, log takes none. Both require a non-null
 * message.
 */
public interface c {

    /**
     * Each log will use this pipeline
     *
     * @param priority Log level, e.g. DEBUG, WARN
     * @param tag      Explicit or inferred tag. May be {@code null}.
     * @param message  Formatted log message. May **not** be {@code null}.
     * @param time     timestamp of the log
     */
    public void a(int priority, String tag, @NonNull String message, Long time);


    /**
     * Each log will use this pipeline
     *
     * @param priority Log level, e.g. DEBUG, WARN
     * @param tag      Explicit or inferred tag. May be {@code null}.
     * @param message  Formatted log message. May **not** be {@code null}.
     */
    public void log(int priority, String tag, @NonNull String message);

}
