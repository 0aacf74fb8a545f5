package com.dalveren.app.opa.presentation.viewmodel

import com.dalveren.app.ui.proxy.opt.prefetch.model.PrefetchParams.PrefetchModel

/** Loads the landing page's first page, with its main product. */
class ProductLoadTask(private val viewModel: OpalpViewModel, private val model: PrefetchModel) : Runnable {
    override fun run() {
        viewModel.load(model, 0)
    }
}
