package com.dalveren.app.util

object CommonConstants {
    /** The community rules page, where the region has no page of its own. */
    const val COMMUNITY_RULE_URL = "https://marketplace.example/community_rule"
}
