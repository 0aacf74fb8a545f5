package com.dalveren.sz.mediasdk.event

/** Tells the page that the texts' shown durations were saved again for the job. */
class TextDurationChangedEvent
