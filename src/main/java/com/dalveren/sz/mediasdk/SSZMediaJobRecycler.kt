package com.dalveren.sz.mediasdk

/** Ends a media job whose page was left: the job is dropped from the SDK's jobs. */
class SSZMediaJobRecycler private constructor() {
    fun recycle(jobId: String?) {
        if (jobId != null) SSZMediaManager.getInstance().removeJob(jobId)
    }

    companion object {
        private val INSTANCE = SSZMediaJobRecycler()

        @JvmStatic
        fun getInstance(): SSZMediaJobRecycler = INSTANCE
    }
}
