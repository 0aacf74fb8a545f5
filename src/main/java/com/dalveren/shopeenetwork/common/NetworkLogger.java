/*
 * Logging sink for the network layer at debug, error and info levels.
 */
package com.dalveren.shopeenetwork.common;

import org.jetbrains.annotations.NotNull;

public interface NetworkLogger {
    void debug(@NotNull String message);

    void error(@NotNull String message);

    void info(@NotNull String message);
}
