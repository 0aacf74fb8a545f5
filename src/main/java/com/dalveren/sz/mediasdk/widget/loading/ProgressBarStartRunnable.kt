package com.dalveren.sz.mediasdk.widget.loading

/**
 * Posted to the carousel's progress bar once it is added: gives it one segment for each page.
 */
class ProgressBarStartRunnable(
    private val progressBar: SSZMediaLineProgressBar,
    private val totalPages: Int
) : Runnable {
    override fun run() {
        progressBar.setTotalCount(totalPages)
    }
}
