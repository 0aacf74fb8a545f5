package com.dalveren.chat.sdk.di.module

import android.app.Activity
import com.dalveren.chat.sdk.di.eventbus.ChatEventBus
import com.dalveren.chat.sdk.domain.interactor.SaveImageInteractor
import com.dalveren.chat.sdk.ui.image.ImageBrowserPresenter
import kotlinx.coroutines.Dispatchers

/**
 * Provides the image browser's presenter: saves run on the IO dispatcher into the activity's gallery.
 */
class ImageBrowserModule(private val activity: Activity) {
    fun provideImageBrowserPresenter(): ImageBrowserPresenter =
        ImageBrowserPresenter(Dispatchers.IO, ChatEventBus(), SaveImageInteractor(activity.applicationContext))
}
