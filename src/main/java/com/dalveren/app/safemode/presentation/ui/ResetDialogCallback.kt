package com.dalveren.app.safemode.presentation.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dalveren.app.safemode.presentation.viewmodel.SafeModeViewModel
import com.dalveren.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch

/**
 * Confirming the reset dialog resets the app through the screen's SafeModeViewModel, and a
 * successful reset relaunches it; cancelling leaves everything as it is.
 */
class ResetDialogCallback(private val activity: SafeModeRecoverActivity) : MaterialDialog.DialogCallback() {
    override fun onPositive(dialog: MaterialDialog) {
        val viewModel = ViewModelProvider(activity).get(SafeModeViewModel::class.java)
        activity.lifecycleScope.launch {
            viewModel.resetResult.collect { if (it.success) activity.restartApp() }
        }
        viewModel.resetApp(activity.application)
    }
}
