package com.dalveren.sz.mediasdk.event

/** The edit page took a music result in. */
class MusicResultHandledEvent
