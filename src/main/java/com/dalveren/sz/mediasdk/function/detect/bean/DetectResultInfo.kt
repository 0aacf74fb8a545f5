package com.dalveren.sz.mediasdk.function.detect.bean

import com.google.android.exoplayer2.extractor.g

/**
 * A detection result with its details, of one media of a job, by the media's index.
 */
class DetectResultInfo(val mediaIndex: Int) : g
