package com.dalveren.app.pushnotification.batchdelete

import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.compress.CompressResultInfo

/**
 * The edit page's follow-up once the last result of a compress job is in (kind 3): the view model
 * ends the loading and reports whether every result, the gallery saves included, succeeded.
 */
class SetTask(
    private val viewModel: SSZEditPageViewModel,
    private val resultInfo: CompressResultInfo,
    private val callback: SSZEditPageViewModel.CompressCallback,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 3) {
            viewModel.onCompressFinished(callback.allSuccess)
        }
    }
}
