package com.dalveren.luban.ccms

/** A sampled monitor's config section that a report carries along. */
interface BaseSampleCcmsConfig : ExtraConfig
