// Stand-in for the method-interception hook type (an obfuscated name that no published library holds).
// A class's static perfEntry holds one; when it is set, each hooked method asks it first.
package com.appsflyer.internal.interfaces;

import com.appsflyer.internal.model.AFz2aModel;

public interface IAFz3z {

    /** Answers for the hooked method with the given index; an answer with on=false lets the body run. */
    AFz2aModel intercept(Object[] args, Object target, boolean isStatic, int methodIndex,
                         Class<?>[] paramTypes, Class<?> returnType);
}
