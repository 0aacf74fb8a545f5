package com.dalveren.sz.serviceinterface

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** The media module's service for the video pages: their saved state and the media pages' results. */
interface IMediaProvider {
    fun onSaveInstanceState(outState: Bundle)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
