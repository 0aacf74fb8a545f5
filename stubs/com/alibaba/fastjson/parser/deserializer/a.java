/*
 * Stand-in for com.alibaba.fastjson.parser.deserializer.a, a name that no published fastjson holds
 * (an R8-merged helper of the product's build): g(where, throwable, callback) logs a renderer
 * failure and hands it to the page's exception callback.
 */
package com.alibaba.fastjson.parser.deserializer;

import android.util.Log;

import com.dalveren.leego.render.common.VVExceptionCallback;

public final class a {

    public static void g(String where, Throwable throwable, VVExceptionCallback callback) {
        Log.e("DRE", where, throwable);
        if (callback != null) {
            callback.onException(throwable instanceof Exception ? (Exception) throwable : new Exception(where, throwable));
        }
    }
}
