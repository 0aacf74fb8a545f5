package com.dalveren.sz.bizcommon.mixtab.`in`

/** The mixed (video and live) tab as the app's other modules look it up in the service router. */
interface MixTabService
