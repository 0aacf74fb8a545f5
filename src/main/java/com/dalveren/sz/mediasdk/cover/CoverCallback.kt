package com.dalveren.sz.mediasdk.cover

/** Hears the cover a job's cover page chose; set by whoever opens the page. */
interface CoverCallback
