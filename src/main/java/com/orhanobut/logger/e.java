package com.orhanobut.logger;

import androidx.annotation.NonNull;

/**
 * Single log entry point with no timestamp; the message must not be null.
 */
public interface e {
    /**
     * Each log will use this pipeline.
     *
     * @param priority Log level, e.g. DEBUG, WARN
     * @param tag      Explicit or inferred tag. May be {@code null}.
     * @param message  Formatted log message. May <b>not</b> be {@code null}.
     */
    public void log(int priority, String tag, @NonNull String message);

}
