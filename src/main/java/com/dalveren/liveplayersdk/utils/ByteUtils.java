package com.dalveren.liveplayersdk.utils;

import com.appsflyer.internal.interfaces.IAFz3z;

/** Byte helpers; the push wrapper packs its messages inline and asks only this class's perf hook. */
public class ByteUtils {
    public static IAFz3z perfEntry;
}
