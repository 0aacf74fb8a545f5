package com.dalveren.luban.api.aptlog

/** Told when a log task's logs were not uploaded. */
interface AptLogFailureCallback {
    fun onFailed()
}
