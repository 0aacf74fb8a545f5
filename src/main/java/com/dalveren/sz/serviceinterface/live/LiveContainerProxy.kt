package com.dalveren.sz.serviceinterface.live

/** The live page that holds a short-video view. */
interface LiveContainerProxy
