package com.dalveren.app.web.protocol.notification

/** A size in dp; a side not given keeps its current size. */
class Dimension(val width: Double?, val height: Double?)
