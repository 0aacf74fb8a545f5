package com.dalveren.app.dre.codepush.toggle;

import org.jetbrains.annotations.NotNull;

public interface CodePushToggle {
    /**
     * The key must not be null; returns whether that toggle is on.
     */
    public boolean isEnabled(@NotNull String key);
}
