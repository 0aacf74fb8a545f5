package com.dalveren.luban.ccms

/** A monitor's config section that a report carries along. */
interface ExtraConfig
