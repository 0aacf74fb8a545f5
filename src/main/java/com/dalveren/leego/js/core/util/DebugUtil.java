package com.dalveren.leego.js.core.util;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;

public class DebugUtil {

    public static boolean isDebuggable() {
        return DREDebugUtil.INSTANCE.getEnable();
    }

    /**
     * JS heap dumps are written only while debugging.
     */
    public static boolean shouldDumpJsMem() {
        return isDebuggable();
    }

    public static void setForPublic(boolean forPublic) {
        DREDebugUtil.INSTANCE.setForPublic(forPublic);
    }

    public static boolean isForPublic() {
        return DREDebugUtil.INSTANCE.getForPublic();
    }
}
