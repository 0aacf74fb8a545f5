package com.dalveren.sz.mediauicomponent.dialog

/**
 * Told when the user closes a progress dialog before the work ends.
 */
interface DialogCancelListener {
    fun onCancel()
}
