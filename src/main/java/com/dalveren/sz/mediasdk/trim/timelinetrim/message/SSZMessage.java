/*
 * An unchanging bus message: an int code that subscribers filter on, and up to two untyped values,
 * which are null when a shorter constructor is used.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.message;

/** A timeline message: its code and the one or two values it carries. */
public class SSZMessage {
    private final int what;
    private final Object arg1;
    private final Object arg2;

    public SSZMessage(int what) {
        this(what, null, null);
    }

    public SSZMessage(int what, Object arg1) {
        this(what, arg1, null);
    }

    public SSZMessage(int what, Object arg1, Object arg2) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public int getWhat() {
        return what;
    }

    public Object getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }
}
