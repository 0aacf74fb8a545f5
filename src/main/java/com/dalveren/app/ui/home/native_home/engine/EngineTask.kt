package com.dalveren.app.ui.home.native_home.engine

import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity
import java.util.concurrent.Callable

/** A page's task, chosen by [type]. 1: the template preview, left, deletes its exported template file. */
class EngineTask(private val target: Any, private val type: Int) : Callable<Unit> {

    override fun call() {
        when (type) {
            1 -> (target as SSZSspTemplatePreviewActivity).viewModel.deleteVideoTemplatePath()
        }
    }
}
