// Stand-in for the hook's answer (an obfuscated name that no published library holds): whether the hook took
// the call, and the result that then replaces the method's own.
package com.appsflyer.internal.model;

public class AFz2aModel {

    public final boolean on;
    public final Object result;

    public AFz2aModel(boolean on, Object result) {
        this.on = on;
        this.result = result;
    }
}
