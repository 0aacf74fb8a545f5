/*
 * Stand-in for an obfuscated helper that no published fastjson holds: a(radix) checks a number
 * radix as Kotlin's checkRadix does, returning it when it lies in 2..36 and throwing otherwise;
 * p(map) gives a React module's map as a DRE page's map.
 */
package com.alibaba.fastjson.parser;

import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.facebook.react.bridge.ReadableMap;

public final class g {
    public static int a(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    public static Object p(Object map) {
        return new DREMap(((ReadableMap) map).toHashMap());
    }
}
