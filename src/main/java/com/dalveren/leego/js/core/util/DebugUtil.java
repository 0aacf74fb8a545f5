package com.dalveren.leego.js.core.util;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;

public class DebugUtil {

    public static boolean isDebuggable() {
        return DREDebugUtil.INSTANCE.getEnable();
    }

    public static boolean isForPublic() {
        return DREDebugUtil.INSTANCE.getForPublic();
    }
}
