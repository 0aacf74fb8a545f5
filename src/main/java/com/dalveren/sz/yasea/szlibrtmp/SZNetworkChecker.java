/*
 * Detects sustained video frame dropping from cumulative dropped and encoded frame counters. Each
 * checkByDropInfo call turns the totals into a delta against the previous call and stores it in a
 * fixed-size ring buffer. Once the buffer is full, the buffered deltas are summed into one drop
 * ratio and compared with a configured limit. Until a "networkCheck" config is parsed, calls only
 * move the baselines and report false. Every method first consults the static perfEntry hook,
 * whose result, when on, replaces the body.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.text.TextUtils;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.ErrorLogger;
import com.dalveren.shopeexlog.config.InfoLogger;
import com.dalveren.sz.yasea.util.LockFreeRingBuffer;

import org.json.JSONObject;

public class SZNetworkChecker {
    private static final String TAG = "SZNetworkChecker";
    public static IAFz3z perfEntry;
    private double mDropRatioLimit;
    private LockFreeRingBuffer<VideoFramesDropInfo> mCacheVideoDropInfos = null;
    private long mLastDropNum = 0;
    private long mLastEncodedNum = 0;

    /** Dropped and encoded frame counts since the previous check. */
    public class VideoFramesDropInfo {
        public static IAFz3z perfEntry;
        public long dropNum;
        public long encodedNum;

        /**
         * Deltas use the outer checker's baselines, so this must be built before checkByDropInfo
         * advances them; counters going from 10/100 to 25/160 give dropNum 15 and encodedNum 60.
         */
        public VideoFramesDropInfo(long curDropNum, long curEncodedNum) {
            this.dropNum = curDropNum - SZNetworkChecker.this.mLastDropNum;
            this.encodedNum = curEncodedNum - SZNetworkChecker.this.mLastEncodedNum;
        }
    }

    /**
     * Without a usable "networkCheck" config the buffer stays null and the limit stays 0.
     */
    public SZNetworkChecker(String jsonText) {
        updateConfig(jsonText);
    }

    // Drains the cached entries and returns the ratio of dropped to encoded frames.
    private double getCacheInfoDropRatio() {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] perf = ShPerfB.perf(new Object[0], this, entry, false, 4, new Class[0], Double.TYPE);
            if (((Boolean) perf[0]).booleanValue()) {
                return ((Double) perf[1]).doubleValue();
            }
        }
        long totalDropped = 0L;
        long totalEncoded = 0L;
        while (true) {
            VideoFramesDropInfo videoFramesDropInfo = this.mCacheVideoDropInfos.read();
            if (videoFramesDropInfo == null) {
                break;
            }
            totalDropped += videoFramesDropInfo.dropNum;
            totalEncoded += videoFramesDropInfo.encodedNum;
        }
        // Guards against division by zero; 12 dropped over 40 encoded gives 0.3, under the default
        // 0.4 limit.
        if (totalEncoded > 0) {
            return (totalDropped * 1.0d) / totalEncoded;
        }
        return 0.0d;
    }

    public boolean checkByDropInfo(long curDropNum, long curEncodedNum) {
        Object[] args = {new Long(curDropNum), new Long(curEncodedNum)};
        IAFz3z entry = perfEntry;
        Class cls = Long.TYPE;
        AFz2aModel perf = ShPerfA.perf(args, this, entry, false, 3, new Class[]{cls, cls}, Boolean.TYPE);
        if (perf.on) {
            return ((Boolean) perf.result).booleanValue();
        }
        // With no buffer, only the baselines advance, so later deltas stay per-interval.
        if (this.mCacheVideoDropInfos == null) {
            this.mLastDropNum = curDropNum;
            this.mLastEncodedNum = curEncodedNum;
            return false;
        }
        this.mCacheVideoDropInfos.write(new VideoFramesDropInfo(curDropNum, curEncodedNum));
        this.mLastDropNum = curDropNum;
        this.mLastEncodedNum = curEncodedNum;
        // isFull is tested first, so the ratio, and the reading it does, runs only once the buffer
        // has filled.
        return this.mCacheVideoDropInfos.isFull() && getCacheInfoDropRatio() > this.mDropRatioLimit;
    }

    public void reset() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], Void.TYPE);
            return;
        }
        if (this.mCacheVideoDropInfos != null) {
            this.mCacheVideoDropInfos.clear();
        }
        // Zero baselines make the next delta equal the full cumulative counts.
        this.mLastDropNum = 0L;
        this.mLastEncodedNum = 0L;
    }

    public void updateConfig(String jsonText) {
        if (ShPerfA.perf(new Object[]{jsonText}, this, perfEntry, false, 6, new Class[]{String.class}, Void.TYPE).on) {
            return;
        }
        // The substring test is only a prefilter; a missing or non-object "networkCheck" key
        // throws from getJSONObject and is logged below.
        if (!TextUtils.isEmpty(jsonText) && jsonText.contains("networkCheck")) {
            try {
                JSONObject jSONObject = new JSONObject(jsonText).getJSONObject("networkCheck");
                if (jSONObject != null) {
                    int optInt = jSONObject.optInt("cacheInfoSize", 30);
                    this.mDropRatioLimit = jSONObject.optDouble("dropRatioLimit", 0.4d);
                    // Non-positive sizes fall back to 30, while the limit is kept as given.
                    if (optInt <= 0) {
                        optInt = 30;
                    }
                    // A new buffer discards cached deltas but keeps the current baselines.
                    this.mCacheVideoDropInfos = new LockFreeRingBuffer<>(optInt);
                    InfoLogger.info(TAG, "updateConfig cacheInfoSize:" + optInt + " dropRatioLimit:" + this.mDropRatioLimit);
                }
            } catch (Throwable unused) {
                ErrorLogger.e(TAG, "updateConfig failed");
            }
        }
    }
}
