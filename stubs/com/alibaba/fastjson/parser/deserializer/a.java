/*
 * Stand-in for com.alibaba.fastjson.parser.deserializer.a, a name that no published fastjson holds
 * (an R8-merged helper of the product's build): g(where, throwable, callback) logs a renderer
 * failure and hands it to the page's exception callback; e(activity, infos) is the launch record kept for an
 * activity, under its identity hash.
 */
package com.alibaba.fastjson.parser.deserializer;

import android.util.Log;

import java.util.Map;

import com.dalveren.leego.render.common.VVExceptionCallback;

public final class a {

    public static void g(String where, Throwable throwable, VVExceptionCallback callback) {
        Log.e("DRE", where, throwable);
        if (callback != null) {
            callback.onException(throwable instanceof Exception ? (Exception) throwable : new Exception(where, throwable));
        }
    }

    public static Object e(Object activity, Map<Integer, ?> infos) {
        return infos.get(System.identityHashCode(activity));
    }
}
