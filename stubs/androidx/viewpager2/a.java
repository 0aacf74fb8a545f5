/*
 * Stand-in for an obfuscated class that no published library holds (named by the code as
 * androidx.viewpager2.a): the factory of the editor video player that the multi-clip video view sets,
 * and the RTC engine's readers of the server's room config (a JSON object; null reads as absent):
 * i parses, s/n rejoin on and its maximum, p/q signaling retries and timeout, r the rejoin object,
 * g/o the stats items and interval, j the monitors' sample interval, m the traceroute object.
 */
package androidx.viewpager2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.dalveren.sz.player.base.BaseVideoView;
import com.dalveren.sz.sspplayer.SSPVideoPlayer;

public class a implements BaseVideoView.PlayerFactory<SSPVideoPlayer> {
    /** Whether the app is in the foreground, as the MMS player's provider marks it. */
    public static boolean k = true;

    @Override
    public SSPVideoPlayer createPlayer(Context context) {
        return new SSPVideoPlayer(context);
    }

    /** The JSON object a string holds, or null. */
    public static JSONObject i(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject child(JSONObject config, String name) {
        return config == null ? null : config.optJSONObject(name);
    }

    /** The rejoin settings ({@code rejoin}). */
    public static JSONObject r(JSONObject config) {
        return child(config, "rejoin");
    }

    public static boolean s(JSONObject config) {
        JSONObject rejoin = r(config);
        return rejoin != null && rejoin.optBoolean("enabled");
    }

    public static int n(JSONObject config) {
        JSONObject rejoin = r(config);
        return rejoin == null ? 0 : rejoin.optInt("maxCount");
    }

    public static int p(JSONObject config) {
        JSONObject signaling = child(config, "signaling");
        return signaling == null ? 0 : signaling.optInt("retryMaxCount");
    }

    public static long q(JSONObject config) {
        JSONObject signaling = child(config, "signaling");
        return signaling == null ? 0L : signaling.optLong("timeoutMillis");
    }

    /** The stats types to report ({@code stats.reportItems}); empty reports all. */
    public static List<String> g(JSONObject config) {
        List<String> items = new ArrayList<>();
        JSONObject stats = child(config, "stats");
        JSONArray array = stats == null ? null : stats.optJSONArray("reportItems");
        for (int index = 0; array != null && index < array.length(); index++) {
            items.add(array.optString(index));
        }
        return items;
    }

    /** The stats interval ({@code stats.intervalMillis}), 5 s when none is set. */
    public static long o(JSONObject config) {
        JSONObject stats = child(config, "stats");
        long interval = stats == null ? 0L : stats.optLong("intervalMillis");
        return interval > 0 ? interval : 5000L;
    }

    /** The monitors' sample interval ({@code stats.sampleIntervalMillis}), 1 s when none is set. */
    public static long j(JSONObject config) {
        JSONObject stats = child(config, "stats");
        long interval = stats == null ? 0L : stats.optLong("sampleIntervalMillis");
        return interval > 0 ? interval : 1000L;
    }

    /** The traceroute settings ({@code mtr}). */
    public static JSONObject m(JSONObject config) {
        return child(config, "mtr");
    }
}
