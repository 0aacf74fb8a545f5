/*
 * Two calls, start and stop, taking no arguments and returning nothing.
 */
package com.dalveren.app.ui.chat2.mediabrowser.base;

public interface MediaBrowserControl {

    void start();

    void stop();
}
