/*
 * Stand-in for an obfuscated helper that no published fastjson holds: a(radix) checks a number
 * radix as Kotlin's checkRadix does, returning it when it lies in 2..36 and throwing otherwise.
 */
package com.alibaba.fastjson.parser;

public final class g {
    public static int a(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
