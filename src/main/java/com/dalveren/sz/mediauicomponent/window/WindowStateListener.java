/*
 * Declares an empty listener interface for window state, with no callbacks.
 */
package com.dalveren.sz.mediauicomponent.window;

public interface WindowStateListener {
}
