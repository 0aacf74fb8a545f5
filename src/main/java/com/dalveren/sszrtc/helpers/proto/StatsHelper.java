/*
 * Builds one log line from both transports' statistics, keeping only the entry types listed in
 * reportItems. collect reads each transport's stats as JSON text and filters them. It puts the
 * send and receive arrays with the interval into one report and logs it at debug level. A missing
 * or closed transport contributes an empty array.
 */
package com.dalveren.sszrtc.helpers.proto;

import com.dalveren.sszrtc.utils.RtcLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.Transport;

/** Collects the transports' statistics at the server's interval and logs the report items asked for. */
public class StatsHelper {
    private static final String TAG = "StatsHelper";
    /** The stats types reported (an entry's "type"); empty reports all. */
    public volatile List reportItems = Collections.emptyList();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * clear disposes the held subscriptions but leaves the container usable, so subscriptions
     * added afterwards are kept.
     */
    public void dispose() {
        disposables.clear();
    }

    public void collect(Transport sendTransport, Transport recvTransport, long intervalMillis) {
        JSONObject report = new JSONObject();
        try {
            report.put("intervalMillis", intervalMillis);
            report.put("send", filter(sendTransport));
            report.put("recv", filter(recvTransport));
        } catch (JSONException e) {
            RtcLog.w(TAG, "collect", e);
            // On a JSON error nothing is logged apart from the warning.
            return;
        }
        RtcLog.d(TAG, "stats: " + report, null);
    }

    private JSONArray filter(Transport transport) throws JSONException {
        JSONArray out = new JSONArray();
        if (transport == null || transport.isClosed()) {
            return out;
        }
        // getStats is parsed as a JSON array. Non-object entries are skipped, and an entry without
        // "type" matches only when "" is listed.
        JSONArray stats = new JSONArray(transport.getStats());
        List items = reportItems;
        for (int i = 0; i < stats.length(); i++) {
            JSONObject entry = stats.optJSONObject(i);
            if (entry != null && (items == null || items.isEmpty() || items.contains(entry.optString("type")))) {
                out.put(entry);
            }
        }
        return out;
    }
}
