package com.dalveren.perf;

import com.appsflyer.internal.interfaces.IAFz3z;

/** The hook asked in steps: is there one, does it take the call, and then its result. */
public final class ShPerfC {

    private ShPerfC() {
    }

    public static boolean checkNotNull(IAFz3z entry) {
        return entry != null;
    }

    public static boolean on(Object[] args, Object target, IAFz3z entry, boolean isStatic, int methodIndex,
                             Class<?>[] paramTypes, Class<?> returnType) {
        return ShPerfA.perf(args, target, entry, isStatic, methodIndex, paramTypes, returnType).on;
    }

    public static Object perf(Object[] args, Object target, IAFz3z entry, boolean isStatic, int methodIndex,
                              Class<?>[] paramTypes, Class<?> returnType) {
        return ShPerfA.perf(args, target, entry, isStatic, methodIndex, paramTypes, returnType).result;
    }
}
