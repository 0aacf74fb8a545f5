package com.dalveren.app.data.store.theme;

/**
 * The theme the app shows.
 */
public class ThemeStore {
}
