/*
 * Stand-in for the React push SDK's entry (no published library holds it): its logger hands lines to
 * the log handler that the app sets, and its tracker reports bundle load failures through the app's
 * track reporter.
 */
package com.garena.reactpush;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReactPushSdk {
    public static final Logger logger = new Logger();
    public static final Tracker tracker = new Tracker();

    private ReactPushSdk() {
    }

    public static final class Logger {
        public void info(String message) {
            if (ReactPushConfig.logHandler != null) {
                ReactPushConfig.logHandler.log(message);
            }
        }
    }

    public static final class Tracker {
        public void reportLoadFailure(List<String> bundles, int code, String message) {
            if (ReactPushConfig.trackReporter == null) {
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("bundles", TextUtils.join(",", bundles));
            data.put("code", String.valueOf(code));
            data.put("message", message);
            ReactPushConfig.trackReporter.report("load_failure", data);
        }
    }
}
