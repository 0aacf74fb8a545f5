/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

public final class IntersectionException extends Exception {
    public IntersectionException(String s) {
        super(s);
    }
}
