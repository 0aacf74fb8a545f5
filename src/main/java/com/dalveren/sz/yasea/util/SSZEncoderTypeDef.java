/*
 * Integer codes for encoder choice: none 0, hardware 1, software 2, auto 3.
 */
package com.dalveren.sz.yasea.util;

public class SSZEncoderTypeDef {
    public static final int Type_Auto = 3;
    public static final int Type_Hardware = 1;
    public static final int Type_None = 0;
    public static final int Type_Software = 2;
}
