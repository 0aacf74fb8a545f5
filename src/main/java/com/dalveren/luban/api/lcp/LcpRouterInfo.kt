package com.dalveren.luban.api.lcp

/** A route that a page was opened through, kept by its name; the LCP record carries it as JSON. */
data class LcpRouterInfo(val name: String)
