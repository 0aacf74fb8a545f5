package com.dalveren.pluginaccount.domain.interactor.profile

import com.dalveren.pluginaccount.network.http.RequestManager

/** Uploads the picked image at path; its id is posted as the event. */
class UploadImageInteractor(private val requestManager: RequestManager, val event: String) {
    var path = ""

    fun execute() {
        requestManager.uploadImage(path, event)
    }
}
