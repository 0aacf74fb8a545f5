package com.dalveren.chat.sdk.ui.util

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.dalveren.chat.sdk.ui.image.ImageBrowserPresenter
import com.dalveren.materialdialogs.MaterialDialog

/**
 * The buttons of the dialog that explains a permission: allow asks the system for the permissions,
 * with the code the activity matches its results against; don't allow hands the refusal on.
 */
class PermissionRequestDialog(
    private val activity: Activity,
    private val permissions: Array<String>,
    private val deniedHandler: PermissionDeniedHandler,
) : MaterialDialog.DialogCallback() {

    override fun onPositive(dialog: MaterialDialog) {
        ActivityCompat.requestPermissions(activity, permissions, ImageBrowserPresenter.PERMISSION_REQUEST_CODE)
    }

    override fun onNegative(dialog: MaterialDialog) {
        deniedHandler.onDenied(activity, permissions)
    }
}
