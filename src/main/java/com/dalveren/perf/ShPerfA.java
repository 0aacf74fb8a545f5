package com.dalveren.perf;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;

/** Asks a class's perf hook about one method call; with no hook the method runs as written. */
public final class ShPerfA {

    private static final AFz2aModel NOT_HANDLED = new AFz2aModel(false, null);

    private ShPerfA() {
    }

    public static AFz2aModel perf(Object[] args, Object target, IAFz3z entry, boolean isStatic, int methodIndex,
                                  Class<?>[] paramTypes, Class<?> returnType) {
        if (entry == null) {
            return NOT_HANDLED;
        }
        AFz2aModel model = entry.intercept(args, target, isStatic, methodIndex, paramTypes, returnType);
        return model != null ? model : NOT_HANDLED;
    }
}
