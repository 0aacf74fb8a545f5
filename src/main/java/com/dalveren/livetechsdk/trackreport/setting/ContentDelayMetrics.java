/*
 * Rebuilds the timeline of one received video frame by treating the current server time as the
 * display time and subtracting the duration costs found in a Bundle. Call reset before
 * updateMetrics so that no stale value from an earlier frame survives.
 */
package com.dalveren.livetechsdk.trackreport.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.app.ui.chat2.ServerTimeHelper;
import com.dalveren.perf.ShPerfC;

public class ContentDelayMetrics {
    public static IAFz3z perfEntry;
    public long hostTime; // 主播发送视频流的时间戳
    public long rcvPktTime; // 观众端接收到首个包的时间
    public long guestTime; // 收到的流的时间
    public long decoderRcvTime; // 发送给解码器的时间
    public long decoderOutTime; // 解码器输出的时间
    public long showTime; // 渲染显示后的时间

    public void reset() {
        hostTime = 0;
        rcvPktTime = 0;
        guestTime = 0;
        decoderRcvTime = 0;
        decoderOutTime = 0;
        showTime = 0;
    }

    public void updateMetrics(long ts, @NonNull Bundle bundle) {
        // Performance hook may take over the call
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{ts, bundle}, this, perfEntry, false, 2,
                        new Class[]{long.class, Bundle.class}, void.class)) {
            ShPerfC.perf(new Object[]{ts, bundle}, this, perfEntry, false, 2,
                    new Class[]{long.class, Bundle.class}, void.class);
            return;
        }
        hostTime = ts;

        long decodeCost = bundle.getLong("decode_cost");
        long decodeNodeRcvCost = bundle.getLong("decode_node_rcv_cost");
        long renderCost = bundle.getLong("render_cost");
        long realRenderCost = bundle.getLong("real_render_cost");

        // Each time is showTime minus a cost: a showTime of 10000 with a render_cost of 30 gives a
        // guestTime of 9970. A key missing from the bundle reads as 0.
        showTime = ServerTimeHelper.getCurrentTime();
        guestTime = showTime - renderCost;
        // When a cost is negative, its field keeps whatever value it held before.
        if (decodeNodeRcvCost >= 0) {
            rcvPktTime = guestTime - decodeNodeRcvCost;
        }
        if (realRenderCost >= 0) {
            decoderOutTime = showTime - realRenderCost;
        }
        // This step needs decoderOutTime, so it must come after that field is set. For example, a
        // real_render_cost of 20 and a decode_cost of 15 give 9980 and then 9965.
        if (decoderOutTime > 0 && decodeCost >= 0) {
            decoderRcvTime = decoderOutTime - decodeCost;
        }
    }
}
