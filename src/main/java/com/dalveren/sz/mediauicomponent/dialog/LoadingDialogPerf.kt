package com.dalveren.sz.mediauicomponent.dialog

import com.appsflyer.internal.interfaces.IAFz3z

/** The hook entry of [LoadingDialog]'s instrumented calls. */
object LoadingDialogPerf {
    @JvmField
    var perfEntry: IAFz3z? = null
}
