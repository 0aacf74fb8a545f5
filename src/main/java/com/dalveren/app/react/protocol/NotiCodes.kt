package com.dalveren.app.react.protocol

/** The notification codes a page listens to. */
class NotiCodes(val notiCodes: List<Int>?)
