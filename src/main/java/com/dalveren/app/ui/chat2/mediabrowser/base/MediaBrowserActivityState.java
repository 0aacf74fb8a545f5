/*
 * A single query, isActive, reporting whether the implementer is active.
 */
package com.dalveren.app.ui.chat2.mediabrowser.base;

public interface MediaBrowserActivityState {

    boolean isActive();
}
