package com.dalveren.perf;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;

/** The hook's answer as an array: [0] whether it took the call (Boolean), [1] its result. */
public final class ShPerfB {

    private ShPerfB() {
    }

    public static Object[] perf(Object[] args, Object target, IAFz3z entry, boolean isStatic, int methodIndex,
                                Class<?>[] paramTypes, Class<?> returnType) {
        AFz2aModel model = ShPerfA.perf(args, target, entry, isStatic, methodIndex, paramTypes, returnType);
        return new Object[]{model.on, model.result};
    }
}
