package com.dalveren.addon.statusbar

/**
 * The status bar of the app's screens, as the status-bar add-on reaches it (the app's is a
 * ThemeStatusBar).
 */
interface StatusBarProvider
