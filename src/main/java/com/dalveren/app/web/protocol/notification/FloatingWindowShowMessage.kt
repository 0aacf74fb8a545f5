package com.dalveren.app.web.protocol.notification

/** A page's request to show the home page's floating window, at its size in dp. */
class FloatingWindowShowMessage(val dimensions: Dimension?)
