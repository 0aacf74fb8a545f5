package com.dalveren.sz.mediasdk.function.detect.bean

import com.google.android.exoplayer2.extractor.g

/**
 * A detection result of one media of a job, by the media's index.
 */
class DetectResultBean(val mediaIndex: Int) : g
