package com.dalveren.leego.js.core.util;

import android.app.Application;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;

public class DebugUtil {

    public static boolean isDebuggable() {
        return DREDebugUtil.INSTANCE.getEnable();
    }

    /** Set from the DRE debug screen; until then dumps follow debugging. */
    private static Boolean autoDumpJsMem;

    /**
     * JS heap dumps are written while debugging, unless the debug screen turned them on or off.
     */
    public static boolean shouldDumpJsMem() {
        return autoDumpJsMem != null ? autoDumpJsMem : isDebuggable();
    }

    public static void startAutoDumpJsMemory(Application application) {
        autoDumpJsMem = true;
    }

    public static void stopAutoDumpJsMemory() {
        autoDumpJsMem = false;
    }

    public static void setForPublic(boolean forPublic) {
        DREDebugUtil.INSTANCE.setForPublic(forPublic);
    }

    public static boolean isForPublic() {
        return DREDebugUtil.INSTANCE.getForPublic();
    }
}
