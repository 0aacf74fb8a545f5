package com.dalveren.app.dre.codepush.toggle

interface CodePushToggle {
    /**
     * The key must not be null; returns whether that toggle is on.
     */
    fun isEnabled(key: String): Boolean

    companion object {
        /** Whether the code-push toggles were read in this process. */
        @Volatile
        var loaded = false

        /** The code-push toggles read in this process, by key. */
        @Volatile
        var toggles: Map<String, Boolean> = emptyMap()
    }
}
