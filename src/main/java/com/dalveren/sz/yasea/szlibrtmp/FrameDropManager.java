/*
 * Decides which encoded video frames to drop when the backlog of video waiting to be sent grows,
 * and how many. checkVideoCacheDropStatus and updateBufferStatus compare the cached duration with
 * busy thresholds to choose a strategy and a priority cut-off. While dropping, they sample the
 * duration to see whether the backlog is growing or shrinking, and that trend tunes a per-GOP drop
 * target queued for future GOPs and the minimum dts spacing between drops. getFramePriority
 * classifies each frame from its NAL unit, and isDropFrameByPriority, isDropFrameInTail and
 * isDropGop answer per frame or per GOP from that shared state. smoothDivideDiffIntoFuture closes
 * a GOP by taking the next target and carrying unmet drops forward.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.text.TextUtils;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.LogUtil;
import com.dalveren.sz.yasea.util.LockFreeRingBuffer;
import com.dalveren.sz.yasea.util.NALUUtil;

import org.json.JSONObject;

public class FrameDropManager {
    private static final String TAG = "FrameDropManager";
    /**
     * When set, the methods that consult it first pass the call to ShPerfA, ShPerfB or ShPerfC. If
     * the hook reports that it handled the call, the method returns that result early; otherwise
     * the normal body runs.
     */
    public static IAFz3z perfEntry;
    /**
     * Priorities are ordered. A frame is a drop candidate only when its priority is below
     * currentDropPriority, so HIGH frames are never dropped by priority.
     */
    public static final int FRAME_PRIORITY_LOWEST = 0;
    public static final int FRAME_PRIORITY_LOW = 1;
    public static final int FRAME_PRIORITY_MEDIUM = 2;
    public static final int FRAME_PRIORITY_HIGH = 3;
    /**
     * NON_REF drops individual low-priority frames; GOP also lets isDropGop drop whole GOPs.
     */
    public static final int DROP_STRATEGY_NONE = 0;
    public static final int DROP_STRATEGY_NON_REF = 1;
    public static final int DROP_STRATEGY_GOP = 2;
    /**
     * Per-GOP drop target written into every future GOP whenever a strategy starts or changes.
     */
    private static final int DEFAULT_MAX_DROP_PFRAME_NUMBER = 7;
    /**
     * Upper bound on the frames getGopTailFrameDropCount reports for the tail of a GOP.
     */
    private static final int DEFAULT_MAX_DROP_FRAME_IN_GOP_TAIL = 3;
    private static final int DEFAULT_DROP_FRAME_INTERVAL = 500;
    /**
     * Combined with toSendVCacheBusyTime, this sets the minimum cached frame count before dropping
     * starts: with defaults, 15 * 5000 / 1000 = 75 frames.
     */
    private static final int AVG_LOW_VIDEO_FPS = 15;
    
    /**
     * Set by checkVideoCacheDropStatus when the cache gets busy, and returned to NONE by
     * updateBufferStatus once it drains.
     */
    private int currentDropStrategy = DROP_STRATEGY_NONE;
    
    private int currentDropPriority = FRAME_PRIORITY_LOWEST;
    
    /**
     * Wall-clock ms of the first status update or of the last stop of dropping; a new dropping
     * period waits minDropEncodedFramesInterval after it.
     */
    private long lastDropFramePeriodEndTime = 0;
    
    /**
     * dts of the last frame dropped by interval. isDropFrameByPriority spaces drops by
     * targetDropInterval from it, and isDropFrameInTail drops only at or after it.
     */
    private int lastDropFrameDts = 0;
    
    private int lastDropGopDts = 0;
    
    /**
     * Frames dropped in the current GOP, checked against targetDropFrameThisGop.
     */
    private int totalDropInThisGop;
    
    private boolean enableDropGop = false;
    private boolean enableDropPFrame = true;
    private boolean enableDropBFrame = true;
    
    /**
     * Cached-duration thresholds in ms for B-frame, P-frame and GOP dropping, escalating in that
     * order.
     */
    private long toSendVCacheBusyTime = 5 * 1000;
    private long toSendVCacheVeryBusyTime = 7 * 1000;
    private long toSendVCacheTooBusyTime = 10 * 1000;
    
    /**
     * Dropping stops once the cached duration falls to this fraction of toSendVCacheBusyTime,
     * which is 0.2 * 5000 = 1000 ms with defaults.
     */
    private double dropEncodedFramesLowRatio = 0.2;
    
    /**
     * Caps the per-GOP drop target at gop times this ratio, e.g. 6 frames for a 30-frame GOP.
     */
    private double maxDropFramesGopRatio = 0.2;
    
    private long minDropEncodedFramesInterval = 1 * 1000L;
    
    /**
     * Per-GOP target tuned by the backlog trend. It replaces each GOP entry that
     * smoothDivideDiffIntoFuture consumes from targetFutureDropFrameInGops.
     */
    private int avgTargetDropFramePerGop = 0;
    
    /**
     * Drop limit for the GOP now being sent, taken from targetFutureDropFrameInGops by
     * smoothDivideDiffIntoFuture.
     */
    private int targetDropFrameThisGop = 0;
    private int gop;
    private int fps;
    
    /**
     * Minimum dts gap between interval drops: one GOP's duration in ms divided by the target, plus
     * one. It is 0xFFFF when fps or the target is zero.
     */
    private int targetDropInterval = DEFAULT_DROP_FRAME_INTERVAL;
    /**
     * Recent cached-duration samples; the trend is computed only once this reports full.
     */
    private final LockFreeRingBuffer<Integer> cacheFramesDurations = new LockFreeRingBuffer<>(3);
    /**
     * Drop targets for upcoming GOPs. resetTargetDropFuture fills it until full, and each consumed
     * entry is replaced with avgTargetDropFramePerGop.
     */
    private final LockFreeRingBuffer<Integer> targetFutureDropFrameInGops = new LockFreeRingBuffer<>(20);
    /**
     * Trend from the previous check; the target moves only when two successive trends have the
     * same sign.
     */
    private int lastMomentum = 0;
    private long lastMomentumCheckTime = 0;
    /**
     * Momentum samples are taken at most every 1000 / 10 = 100 ms.
     */
    private final long MAX_MOMENTUM_CHECK_TIME = 1000 / 10;
    
    /**
     * Latches true once any parsed slice is a B slice; cleared by reset.
     */
    private boolean hasBFrame = false;

    public FrameDropManager() {

    }
    
    public int getFramePriority(BufferData bufferData) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{bufferData}, this, perfEntry, false, 5, new Class[]{BufferData.class}, int.class)) {
                return (int) ShPerfC.perf(new Object[]{bufferData}, this, perfEntry, false, 5, new Class[]{BufferData.class}, int.class);
            }
        }
        // codec type 0 is H.264, 1 is H.265
        if (bufferData.codecType == 0) {
            NALUUtil.parseH264Nalu(bufferData);
            if (!hasBFrame) {
                hasBFrame = NALUUtil.isH264BFrame(bufferData.sliceType);
            }
        } else if (bufferData.codecType == 1) {
            NALUUtil.parseH265Nalu(bufferData);
            if (!hasBFrame) {
                hasBFrame = NALUUtil.isH265BFrame(bufferData.sliceType);
            }
        }

        if (bufferData.codecType == 1) {
            int naluType = NALUUtil.getH265NaluType(bufferData.byteBuffer);
            // parameter sets and IDR slices are never dropped
            if (naluType == 32 || naluType == 33 || naluType == 34 || naluType == 19 || naluType == 20) {
                return FRAME_PRIORITY_HIGH;
            } else if (!bufferData.isNonRefIdc) {
                if (naluType == 1 && NALUUtil.isH265IFrame(bufferData.sliceType)) {
                    return FRAME_PRIORITY_MEDIUM;
                }
                return FRAME_PRIORITY_LOW;
            } else {
                return FRAME_PRIORITY_LOWEST;
            }
        } else if (bufferData.codecType == 0) {
            int naluType = NALUUtil.getH264NaluType(bufferData.byteBuffer);
            // SPS, PPS and IDR slices are never dropped
            if (naluType == 7 || naluType == 8 || naluType == 5) {
                return FRAME_PRIORITY_HIGH;
            } else if (!bufferData.isNonRefIdc) {
                if (naluType == 1 && NALUUtil.isH264IFrame(bufferData.sliceType)) {
                    return FRAME_PRIORITY_MEDIUM;
                }
                return FRAME_PRIORITY_LOW;
            } else {
                
                return FRAME_PRIORITY_LOWEST;
            }
        } else {
            // Frames of an unknown codec type are always among the first candidates for dropping.
            return FRAME_PRIORITY_LOWEST;
        }
    }
    
    /**
     * The sum of deltas reduces to the newest sample minus the oldest. For samples 4000, 4500 and
     * 5200 it is 500 + 700 = 1200, a growing backlog. Entries are read until read() returns null,
     * and the result is 0 when there are none.
     */
    public int getCacheFramesMomentum() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], int.class);
        if (perf.on) {
            return (int) perf.result;
        }

        Integer previousItem = cacheFramesDurations.read();
        if (previousItem == null) {
            return 0;
        }
        Integer item;
        int momentum = 0;
        // sum of deltas between consecutive cached durations: positive means the cache is growing
        while ((item = cacheFramesDurations.read()) != null) {
            int delta = item - previousItem;
            momentum += delta;
            previousItem = item;
        }
        
        return momentum;
    }
    
    /**
     * Remaining frames this GOP may still drop, at most 3. A target of 5 with 1 dropped gives
     * min(4, 3) = 3, and the result is 0 once the target is reached.
     */
    public int getGopTailFrameDropCount() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], int.class);
        if (perf.on) {
            return (int) perf.result;
        }

        if (totalDropInThisGop >= targetDropFrameThisGop) {
            return 0;
        }

        return Math.min(targetDropFrameThisGop - totalDropInThisGop, DEFAULT_MAX_DROP_FRAME_IN_GOP_TAIL);
    }
        
    /**
     * Also subtracts dts from the remaining budget. With a target of 5 and 1 dropped, dts 1 gives
     * min(3, 3) = 3, while dts 3 gives 0 and writes a log line.
     */
    public int getGopTailFrameDropCount(long dts) {
        IAFz3z perfEntry = FrameDropManager.perfEntry;
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{Long.valueOf(dts)}, this, perfEntry, false, 7, new Class[]{long.class}, int.class);
            if ((Boolean) perf[0]) {
                return (Integer) perf[1];
            }
        }

        if (totalDropInThisGop + dts >= targetDropFrameThisGop) {
            LogUtil.info(TAG, "drop enough for this gop: " + targetDropFrameThisGop);
            return 0;
        }

        return Math.min(targetDropFrameThisGop - totalDropInThisGop - (int) dts, DEFAULT_MAX_DROP_FRAME_IN_GOP_TAIL);
    }
    
    /**
     * Stores gop and fps for the interval and cap formulas. While dropping is active, it either
     * stops once duration falls to dropEncodedFramesLowRatio of the busy time, or re-chooses the
     * strategy from the thresholds. With defaults, 800 stops dropping, 8000 selects NON_REF at
     * MEDIUM, and 3000 keeps the current choice.
     */
    public void updateBufferStatus(long duration, int gop, int fps) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{duration, gop, fps}, this, perfEntry, false, 17, new Class[]{long.class, int.class, int.class}, void.class)) {
                ShPerfC.perf(new Object[]{duration, gop, fps}, this, perfEntry, false, 17, new Class[]{long.class, int.class, int.class}, void.class);
                return;
            }
        }
        LogUtil.info(TAG, "updateBufferStatus:" + gop + " duration:" + duration);
        this.gop = gop;
        this.fps = fps;
        long ct = System.currentTimeMillis();
        if (this.lastDropFramePeriodEndTime == 0) {
            this.lastDropFramePeriodEndTime = ct;
        }
        
        if (this.currentDropStrategy != DROP_STRATEGY_NONE) {
            if (duration <= this.dropEncodedFramesLowRatio * this.toSendVCacheBusyTime) {
                
                this.currentDropStrategy = DROP_STRATEGY_NONE;
                this.currentDropPriority = FRAME_PRIORITY_LOWEST;
                // Restarts the quiet period that checkVideoCacheDropStatus waits out before it
                // starts dropping again.
                this.lastDropFramePeriodEndTime = ct;
                
                LogUtil.info(TAG, "stop dropFrameStrategy duration:" + duration);
            } else {
                
                int newStrategy = this.currentDropStrategy, newPriority = this.currentDropPriority;
                if (this.enableDropGop && duration > this.toSendVCacheTooBusyTime && this.enableDropGop) {
                    newStrategy = DROP_STRATEGY_GOP;
                    newPriority = FRAME_PRIORITY_HIGH;
                } else if (this.enableDropPFrame && duration > this.toSendVCacheVeryBusyTime && this.enableDropPFrame) {
                    newStrategy = DROP_STRATEGY_NON_REF;
                    newPriority = FRAME_PRIORITY_MEDIUM;
                } else if (this.enableDropBFrame && duration > this.toSendVCacheBusyTime && this.enableDropBFrame) {
                    newStrategy = DROP_STRATEGY_NON_REF;
                    newPriority = FRAME_PRIORITY_LOW;
                }
                // The per-GOP drop count restarts on every status update while dropping continues.
                totalDropInThisGop = 0;
                LogUtil.info(TAG, "updateBufferStatus duration:" + duration + " strategy:(" + currentDropStrategy + "-" + newStrategy + ") priority:(" + currentDropPriority + "-" + newPriority);
                if (newStrategy != this.currentDropStrategy || newPriority != this.currentDropPriority) {
                    this.currentDropStrategy = newStrategy;
                    this.currentDropPriority = newPriority;
                    // Samples taken under the old setting are discarded, so the trend reflects
                    // only the new one.
                    cacheFramesDurations.clear();
                }
            }
        }
    }
    
    /**
     * Runs in two modes. When idle, after minDropEncodedFramesInterval and with enough cached
     * frames, it chooses the strongest enabled strategy whose threshold duration exceeds. When
     * active, it samples duration at most every 100 ms and, once the sample buffer is full, uses
     * the trend to adjust the per-GOP target.
     */
    public void checkVideoCacheDropStatus(long duration, int count) {
        IAFz3z perfEntry = FrameDropManager.perfEntry;
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{Long.valueOf(duration), Integer.valueOf(count)}, this, perfEntry, false, 1, new Class[]{long.class, int.class}, void.class);
            if ((Boolean) perf[0]) {
                return;
            }
        }
        
        long ct = System.currentTimeMillis();
        if (this.currentDropStrategy != DROP_STRATEGY_NONE) {
            if (ct - lastMomentumCheckTime < MAX_MOMENTUM_CHECK_TIME) {
                return;
            }
            lastMomentumCheckTime = ct;
            
            cacheFramesDurations.write((int) duration);
            LogUtil.info(TAG, "checkVideoCacheDropStatus " + duration + " count:" + count + " isFull:" + cacheFramesDurations.isFull());
            if (!cacheFramesDurations.isFull()) {
                return;
            }
            int momentum = getCacheFramesMomentum();
            
            
            int newStrategy = currentDropStrategy, newPriority = currentDropPriority;
            // A growing backlog moves non-GOP dropping to NON_REF at MEDIUM, and only a second
            // growing trend in a row raises the target. With gop 30 and fps 15, a target of 5
            // becomes 6 (the cap is 30 * 0.2 = 6), and the interval becomes 2000 / 6 + 1 = 334.
            if (momentum > 0) {
                if (currentDropStrategy != DROP_STRATEGY_GOP) {
                    newStrategy = DROP_STRATEGY_NON_REF;
                    newPriority = FRAME_PRIORITY_MEDIUM;
                    if (lastMomentum > 0) {
                        avgTargetDropFramePerGop++;
                        avgTargetDropFramePerGop = (int) Math.max(1, Math.min(gop * maxDropFramesGopRatio, avgTargetDropFramePerGop));
                        increaseTargetDropFuture(avgTargetDropFramePerGop);
                        targetDropInterval = fps > 0 ? (gop * 1000 / fps) / avgTargetDropFramePerGop + 1 : 0xFFFF;
                    }
                }
            } else if (momentum < 0) {
                if (lastMomentum < 0) {
                    avgTargetDropFramePerGop--;
                    avgTargetDropFramePerGop = (int) Math.max(0, Math.min(gop * maxDropFramesGopRatio, avgTargetDropFramePerGop));
                    decreaseTargetDropFuture(avgTargetDropFramePerGop);
                    targetDropInterval = avgTargetDropFramePerGop > 0 ? (fps > 0 ? (gop * 1000 / fps) / avgTargetDropFramePerGop + 1 : 0xFFFF) : 0xFFFF;
                }
            }
            // The comparison on the following lines holds right after the assignment. So every
            // change restarts the counters and samples and resets all future GOP targets to
            // DEFAULT_MAX_DROP_PFRAME_NUMBER.
            if (newStrategy != this.currentDropStrategy || newPriority != this.currentDropPriority) {
                this.currentDropStrategy = newStrategy;
                this.currentDropPriority = newPriority;
                cacheFramesDurations.clear();
                totalDropInThisGop = 0;
                if (currentDropStrategy >= newStrategy && currentDropPriority >= newPriority) {
                    avgTargetDropFramePerGop = DEFAULT_MAX_DROP_PFRAME_NUMBER;
                    resetTargetDropFuture(avgTargetDropFramePerGop);
                }
            }
            lastMomentum = momentum;
            LogUtil.info(TAG, "checkVideoCacheDropStatus trend:" + momentum + " strategy:" + currentDropStrategy + " priority:" + currentDropPriority + " maxDropP:" + avgTargetDropFramePerGop);
        } else {
            
            // Waits minDropEncodedFramesInterval, 1000 ms by default, after dropping last stopped.
            if (ct - lastDropFramePeriodEndTime < minDropEncodedFramesInterval) {
                return;
            }
            
            // Too few cached frames to start dropping: with defaults, fewer than 75.
            if (count < AVG_LOW_VIDEO_FPS * toSendVCacheBusyTime / 1000.0) {
                
                
                return;
            }
            // Thresholds are checked from the highest down, so the strongest enabled strategy
            // wins; a disabled level falls through to the next lower one.
            if (enableDropGop && duration > toSendVCacheTooBusyTime && this.enableDropGop) {
                
                this.currentDropStrategy = DROP_STRATEGY_GOP;
                this.currentDropPriority = FRAME_PRIORITY_HIGH;
            } else if (enableDropPFrame && duration > toSendVCacheVeryBusyTime && this.enableDropPFrame) {
                this.currentDropStrategy = DROP_STRATEGY_NON_REF;
                this.currentDropPriority = FRAME_PRIORITY_MEDIUM;
            } else if (enableDropBFrame && duration > toSendVCacheBusyTime && this.enableDropBFrame) {
                this.currentDropStrategy = DROP_STRATEGY_NON_REF;
                this.currentDropPriority = FRAME_PRIORITY_LOW;
            } else {
                this.currentDropPriority = FRAME_PRIORITY_LOWEST;
                this.currentDropStrategy = DROP_STRATEGY_NONE;
            }
            
            // A fresh start restarts the counters and samples and gives every future GOP the
            // default target of 7.
            if (this.currentDropStrategy != DROP_STRATEGY_NONE) {
                cacheFramesDurations.clear();
                totalDropInThisGop = 0;
                avgTargetDropFramePerGop = DEFAULT_MAX_DROP_PFRAME_NUMBER;
                resetTargetDropFuture(avgTargetDropFramePerGop);
                LogUtil.info(TAG, "checkVideoCacheDropStatus cache:" + duration + " count:" + count + " strategy:" + this.currentDropStrategy + " priority:" + this.currentDropPriority);
            }
        }
    }
    
    /**
     * A frame is dropped only if four conditions hold: its priority is below currentDropPriority,
     * the GOP target is not yet met, its dts is at least targetDropInterval from the last drop,
     * and it is LOWEST. LOW or MEDIUM frames that pass the earlier checks are still kept. For
     * example, with interval 286 and a last drop at 1000, a LOWEST frame at 1200 is kept, while
     * one at 1300 is dropped and becomes the new reference.
     */
    public boolean isDropFrameByPriority(int priority, int dts) {
        if (FrameDropManager.perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{Integer.valueOf(priority), Integer.valueOf(dts)}, this, FrameDropManager.perfEntry, false, 10, new Class[]{int.class, int.class}, boolean.class);
            if ((Boolean) perf[0]) {
                return (Boolean) perf[1];
            }
        }

        if (priority >= currentDropPriority) {
            return false;
        }
        if (totalDropInThisGop >= targetDropFrameThisGop) {
            
            return false;
        }
        if (Math.abs(lastDropFrameDts - dts) < targetDropInterval) {
            return false;
        }
        if (priority == FRAME_PRIORITY_LOWEST) {
            
            totalDropInThisGop++;
            lastDropFrameDts = dts;
            LogUtil.info(TAG, "drop by interval, max:" + targetDropFrameThisGop + " priority:" + priority);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Tail drops ignore the GOP target and the interval. While a strategy is active, any LOWEST or
     * LOW frame at or after lastDropFrameDts is dropped and counted, but lastDropFrameDts does not
     * move.
     */
    public boolean isDropFrameInTail(int priority, int dts) {
        if (currentDropStrategy == DROP_STRATEGY_NONE) {
            return false;
        }
        if (dts < lastDropFrameDts) {
            return false;
        }
        if (priority != FRAME_PRIORITY_LOWEST && priority != FRAME_PRIORITY_LOW) {
            return false;
        }
        
        totalDropInThisGop++;
        return true;
    }
    
    /**
     * Interleaves dropped and kept GOPs in proportion to how far duration exceeds
     * toSendVCacheTooBusyTime; lastConsecutive is a one-element counter the caller keeps across
     * calls. It acts only when the excess is at least one GOP's duration, which is 2000 with gop
     * 30 and fps 15.
     */
    public boolean isDropGop(long duration, int[] lastConsecutive) {
        if (currentDropStrategy != DROP_STRATEGY_GOP) {
            return false;
        }
        float floatMinusOne = -1;
        if (duration < toSendVCacheTooBusyTime) {
            
            return false;
        } else {
            if (fps > 0 && duration - toSendVCacheTooBusyTime < (long) gop * 1000 / fps) {
                
                return false;
            }
        }

        // lastConsecutive[0] counts consecutive dropped GOPs (positive) or kept GOPs (negative)
        float ratio = (duration - toSendVCacheTooBusyTime) / (float) duration;
        // Example with the default 10000 threshold: duration 40000 gives ratio 0.75 and threshold
        // (int)(1 / 0.25 - 1 + 0.5) = 3. Three GOPs are dropped, then one is kept and the count
        // restarts.
        if (ratio >= 0.5f) {
            // Keeps the divisor away from zero when ratio reaches 1.
            float leftRatio = 1 - ratio < 0.00001 ? 0.00001f : 1 - ratio;
            int dropGopNumberUpperThreshold = (int) (1f / leftRatio + floatMinusOne + 0.5f);
            // A run counted in the low-ratio regime is reused with its sign flipped.
            if (lastConsecutive[0] < 0) {
                lastConsecutive[0] = -lastConsecutive[0];
            }
            if (lastConsecutive[0] < dropGopNumberUpperThreshold) {
                
                ++lastConsecutive[0];
                return true;
            } else {
                
                lastConsecutive[0] = 0;
                return false;
            }
        } else if (ratio > 0 && ratio < 0.5f) {
            float newratio = ratio < 0.00001 ? 0.00001f : ratio;
            int dropGopNumberLowerThreshold = -(int) (1f / newratio + floatMinusOne + 0.5f);
            if (lastConsecutive[0] > 0) {
                lastConsecutive[0] = -lastConsecutive[0];
            }
            if (lastConsecutive[0] > dropGopNumberLowerThreshold) {
                if (lastConsecutive[0] == 0) {
                    --lastConsecutive[0];
                    return true;
                } else {
                    --lastConsecutive[0];
                    return false;
                }
            } else {
                
                lastConsecutive[0] = 0;
                return false;
            }
        } else {
            
            lastConsecutive[0] = 0;
            return false;
        }
    }
    
    public int getCurrentDropStrategy() {
        return currentDropStrategy;
    }
    
    /**
     * Caps every queued future target at dropFrame by writing each entry back as min(entry,
     * dropFrame); for example, 7, 7 and 3 with dropFrame 6 become 6, 6 and 3.
     */
    public void decreaseTargetDropFuture(int dropFrame) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{dropFrame}, this, perfEntry, false, 2, new Class[]{int.class}, void.class)) {
                ShPerfC.perf(new Object[]{dropFrame}, this, perfEntry, false, 2, new Class[]{int.class}, void.class);
                return;
            }
        }
        Integer droppingFrames;
        int index = 0;
        int[] cache = new int[20];
        while ((droppingFrames = targetFutureDropFrameInGops.read()) != null) {
            if (droppingFrames < dropFrame) {
                cache[index] = droppingFrames;
            } else {
                cache[index] = dropFrame;
            }
            if (index > 19) {
                break;
            }
            index++;
        }
        for (int i = 0; i < index; ++i) {
            targetFutureDropFrameInGops.write(cache[i]);
        }
    }
    
    /**
     * Raises every queued future target to at least dropFrame by writing each entry back as
     * max(entry, dropFrame).
     */
    public void increaseTargetDropFuture(int dropFrame) {
        if (ShPerfA.perf(new Object[]{Integer.valueOf(dropFrame)}, this, perfEntry, false, 9, new Class[]{int.class}, void.class).on) {
            return;
        }
        Integer droppingFrames;
        int index = 0;
        int[] cache = new int[20];
        while ((droppingFrames = targetFutureDropFrameInGops.read()) != null) {
            if (droppingFrames > dropFrame) {
                cache[index] = droppingFrames;
            } else {
                cache[index] = dropFrame;
            }
            if (index > 19) {
                break;
            }
            index++;
        }
        for (int i = 0; i < index; ++i) {
            targetFutureDropFrameInGops.write(cache[i]);
        }
    }
    
    /**
     * Moves the dts reference that interval drops and tail drops are measured from.
     */
    public void setLastDropFrameDts(int dts) {
        this.lastDropFrameDts = dts;
    }
    
    /**
     * Returns to the idle state with the default target. The future targets, samples,
     * targetDropFrameThisGop, targetDropInterval, lastDropFramePeriodEndTime and config values are
     * left unchanged.
     */
    public void reset() {
        currentDropStrategy = DROP_STRATEGY_NONE;
        currentDropPriority = FRAME_PRIORITY_LOWEST;
        hasBFrame = false;
        totalDropInThisGop = 0;
        this.lastDropFrameDts = 0;
        this.lastDropGopDts = 0;
        avgTargetDropFramePerGop = DEFAULT_MAX_DROP_PFRAME_NUMBER;
        lastMomentum = 0;
    }
    
    /**
     * Fills the buffer with target until full, then derives the interval: target 7 with gop 30 and
     * fps 15 gives 2000 / 7 + 1 = 286.
     */
    public void resetTargetDropFuture(int target) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(new Object[]{target}, this, perfEntry, false, 14, new Class[]{int.class}, void.class)) {
                ShPerfC.perf(new Object[]{target}, this, perfEntry, false, 14, new Class[]{int.class}, void.class);
                return;
            }
        }
        targetFutureDropFrameInGops.clear();
        while (!targetFutureDropFrameInGops.isFull()) {
            targetFutureDropFrameInGops.write(target);
        }
        targetDropInterval = target > 0 ? (fps > 0 ? (gop * 1000 / fps) / target + 1 : 0xFFFF) : 0xFFFF;
    }
    
    /**
     * Closes the current GOP. Over target, it returns -1 and changes nothing. Exactly on target,
     * it takes the next future entry as the new target and appends avgTargetDropFramePerGop. Under
     * target, it carries each missing drop forward by rewriting one future entry one higher,
     * capped at (int)(gop * maxDropFramesGopRatio). For example, target 5 with 2 dropped and gop
     * 30 raises three entries by one each, none above 6.
     */
    public int smoothDivideDiffIntoFuture() {
        IAFz3z perfEntry = FrameDropManager.perfEntry;
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[0], this, perfEntry, false, 16, new Class[0], int.class);
            if ((Boolean) perf[0]) {
                return (Integer) perf[1];
            }
        }

        if (totalDropInThisGop > targetDropFrameThisGop) {
            LogUtil.info(TAG, "smoothDivideDiffIntoFuture meet drop " + totalDropInThisGop + " more than target " + avgTargetDropFramePerGop);
            return -1;
        } else if (totalDropInThisGop == targetDropFrameThisGop) {
            targetDropFrameThisGop = targetFutureDropFrameInGops.read();
            targetFutureDropFrameInGops.write(avgTargetDropFramePerGop);
            totalDropInThisGop = 0;
            targetDropInterval = targetDropFrameThisGop > 0 ? (fps > 0 ? (gop * 1000 / fps) / targetDropFrameThisGop + 1 : 0xFFFF) : 0xFFFF;
            return 0;
        } else {
            // spread the frames not dropped in this GOP over the upcoming GOPs
            int diff = targetDropFrameThisGop - totalDropInThisGop;
            // The count is cleared before redistributing, so an early -1 from an empty buffer
            // still leaves it at zero.
            totalDropInThisGop = 0;
            while (diff > 0) {
                int index = 0;
                while (index < 20 && diff > 0) {
                    Integer futureDroppingFrames = targetFutureDropFrameInGops.read();
                    if (futureDroppingFrames == null) {
                        return -1;
                    }
                    targetFutureDropFrameInGops.write(Math.min(futureDroppingFrames + 1, (int) (gop * maxDropFramesGopRatio)));
                    --diff;
                    index++;
                }
            }
            targetDropFrameThisGop = targetFutureDropFrameInGops.read();
            targetDropInterval = targetDropFrameThisGop > 0 ? (fps > 0 ? (gop * 1000 / fps) / targetDropFrameThisGop + 1 : 0xFFFF) : 0xFFFF;
            targetFutureDropFrameInGops.write(avgTargetDropFramePerGop);
        }
        return 0;
    }
    
    /**
     * Reads only the keys present under "dropframe". dropEncodedStrategy is a bit mask (0x4 GOP,
     * 0x2 P-frame, 0x1 B-frame), so 6 enables GOP and P-frame dropping and disables B-frame
     * dropping. A null or empty string changes nothing.
     */
    public void updateDropFrameConfig(String config) {
        if (ShPerfA.perf(new Object[]{config}, this, perfEntry, false, 18, new Class[]{String.class}, void.class).on) {
            return;
        }
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject root = new JSONObject(config);
                JSONObject camera = root.optJSONObject("dropframe");
                if (camera != null) {
                    if (camera.has("dropEncodedStrategy")) {
                        int strategy = camera.getInt("dropEncodedStrategy");
                        this.enableDropGop = (strategy & 0x4) != 0;
                        this.enableDropPFrame = (strategy & 0x2) != 0;
                        this.enableDropBFrame = (strategy & 0x1) != 0;
                    }
                    if (camera.has("toSendVCacheBusyTime")) {
                        this.toSendVCacheBusyTime = camera.getLong("toSendVCacheBusyTime");
                    }
                    if (camera.has("toSendVCacheVeryBusyTime")) {
                        this.toSendVCacheVeryBusyTime = camera.getLong("toSendVCacheVeryBusyTime");
                    }
                    if (camera.has("toSendVCacheTooBusyTime")) {
                        this.toSendVCacheTooBusyTime = camera.getLong("toSendVCacheTooBusyTime");
                    }
                    if (camera.has("dropEncodedFramesLowRatio")) {
                        this.dropEncodedFramesLowRatio = camera.getDouble("dropEncodedFramesLowRatio");
                    }
                    if (camera.has("maxDropFramesGopRatio")) {
                        this.maxDropFramesGopRatio = camera.getDouble("maxDropFramesGopRatio");
                    }
                    if (camera.has("minDropEncodedFramesInterval")) {
                        this.minDropEncodedFramesInterval = camera.getLong("minDropEncodedFramesInterval");
                    }
                    LogUtil.info(TAG, "parseDropConfig "
                            + " (dropEncodedGOP=" + enableDropGop + ", dropEncodedPFrame=" + enableDropPFrame + ", dropEncodedBFrame=" + enableDropBFrame + ")"
                            + ", toSendVCacheBusyTime=" + toSendVCacheBusyTime
                            + ", toSendVCacheVeryBusyTime=" + toSendVCacheVeryBusyTime
                            + ", toSendVCacheTooBusyTime=" + toSendVCacheTooBusyTime
                            + ", dropEncodedFramesLowRatio=" + dropEncodedFramesLowRatio
                            + ", maxDropFramesGopRatio=" + maxDropFramesGopRatio
                            + ", minDropEncodedFramesInterval=" + minDropEncodedFramesInterval);
                }
            } catch (Throwable e) {
                // Parse or type errors are only logged; fields assigned before the failing key
                // keep their new values.
                LogUtil.error(TAG, "[parseConfig] failed");
            }
        }
    }
    
    /**
     * Current minimum dts gap, recomputed whenever a GOP target changes.
     */
    public int getTargetDropInterval() {
        return targetDropInterval;
    }
}
