package com.dalveren.sz.serviceinterface.video

/** A short-video view made for a live page. */
interface VideoNativeView
