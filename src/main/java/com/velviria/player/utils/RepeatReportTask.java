/*
 * Holds one lazily created RepeatReportTask through double-checked locking on the class, with a
 * volatile field so that the constructed instance is published safely. getReportData returns a
 * fresh ReportData whose decoder-pool counters all start at 0, so callers do not share counts
 * between objects.
 */
package com.velviria.player.utils;

public class RepeatReportTask {

    private static final String TAG = "RepeatReportTask";

    /**
     * Inner, not static, so each ReportData needs an enclosing RepeatReportTask, which
     * getReportData supplies.
     */
    public class ReportData {
        // 创建成功
        public int decoderPoolCreateSuccessCount = 0;
        // 创建失败
        public int decoderPoolCreateFailedCount = 0;
        // 释放次数
        public int releaseUnusedDecoderCount = 0;

        @Override
        public String toString() {
            // The printed keys use snake_case names with a trailing underscore rather than the
            // Java field names.
            return "ReportData{" +
                    "decoder_pool_create_success_count_=" + decoderPoolCreateSuccessCount +
                    ", decoder_pool_create_failed_count_=" + decoderPoolCreateFailedCount +
                    ", release_unused_decoder_count_=" + releaseUnusedDecoderCount +
                    '}';
        }
    }

    public static RepeatReportTask getInstance() {
        if (mInstance == null) {
            synchronized (RepeatReportTask.class) {
                if (mInstance == null) {
                    mInstance = new RepeatReportTask();
                }
            }
        }
        return mInstance;
    }

    private static volatile RepeatReportTask mInstance;

    public ReportData getReportData() {
        return new ReportData();
    }
}
