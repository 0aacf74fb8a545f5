package com.dalveren.chat.sdk.ui.image

import com.dalveren.chat.sdk.di.ChatSdkComponent
import com.dalveren.chat.sdk.di.module.ImageBrowserModule

/**
 * The image browser's graph, on the chat SDK's component: injects the browser's view.
 */
class ImageBrowserComponent(
    private val module: ImageBrowserModule,
    private val chatSdkComponent: ChatSdkComponent,
) {
    fun inject(view: ImageBrowserView) {
        view.mPresenter = module.provideImageBrowserPresenter()
    }
}
