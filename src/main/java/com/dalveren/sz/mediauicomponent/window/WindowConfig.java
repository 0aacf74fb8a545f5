/*
 * Holds the options for a window: the controller that shows or dismisses it, a window type, and
 * whether it can be cancelled.
 */
package com.dalveren.sz.mediauicomponent.window;

public final class WindowConfig {
    public boolean cancelable;
    public boolean dimBehind;
    public WindowController window;
    public int windowType;

    /**
     * 构造器对象
     */
    public static final class Builder {
        public boolean cancelable;
        public WindowController window;
        public int windowType;
    }

    /**
     * Copies three of the Builder's fields; dimBehind is not among them, so it stays false unless
     * assigned directly.
     */
    public WindowConfig(Builder builder) {
        window = builder.window;
        windowType = builder.windowType;
        cancelable = builder.cancelable;
    }
}
