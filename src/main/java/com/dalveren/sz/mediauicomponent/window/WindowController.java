/*
 * Declares the calls a window needs: show, dismiss and a state-listener hook.
 */
package com.dalveren.sz.mediauicomponent.window;

public interface WindowController {
    void show();

    void dismiss();

    void setWindowStateListener(WindowStateListener windowStateListener);
}
