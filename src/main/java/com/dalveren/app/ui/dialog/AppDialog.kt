package com.dalveren.app.ui.dialog

import android.content.Context
import com.dalveren.materialdialogs.MaterialDialog

/**
 * The app's dialogs, built for a DialogHost screen.
 */
object AppDialog {

    class Builder(context: Context) : MaterialDialog.DialogBuilder(context)
}
