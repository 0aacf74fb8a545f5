package com.dalveren.app.data.store;

/**
 * The chat message shortcuts.
 */
public class MessageShortcutStore {
}
