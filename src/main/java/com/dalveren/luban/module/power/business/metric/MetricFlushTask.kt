package com.dalveren.luban.module.power.business.metric

import com.appsflyer.internal.interfaces.IAFz3z

/** The hook point consulted before the metric refresh is started. */
object MetricFlushTask {
    @JvmField
    var perfEntry: IAFz3z? = null
}
