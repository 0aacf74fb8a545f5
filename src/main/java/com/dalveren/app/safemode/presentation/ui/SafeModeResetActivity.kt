/*
 * Implements a safe-mode screen that offers a full app reset. Declining the dialog clears the
 * crash count and relaunches the app. Accepting calls SafeModeViewModel.resetApp, and the
 * ViewModel's resetResult flow is collected in lifecycleScope through ResetStateCollector, which
 * relaunches the app on success.
 */
package com.dalveren.app.safemode.presentation.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dalveren.app.safemode.presentation.viewmodel.SafeModeViewModel
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.br.R
import com.dalveren.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch

class SafeModeResetActivity : SafeModeActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSafeModeDialog()

    }

    private lateinit var viewModel: SafeModeViewModel

    override fun initLayout() {
        setContentView(R.layout.layout_safe_mode_activity)
        showSafeModeDialog()
        // The ViewModel is assigned after the dialog appears but before any tap can run
        // onPositive, so the lateinit is set by the time resetApp is called.
        viewModel = ViewModelProvider(this).get(SafeModeViewModel::class.java)
        lifecycleScope.launch {
            // collect suspends for as long as lifecycleScope is active, so the collector keeps
            // reacting to results until the activity is destroyed.
            viewModel.resetResult.collect(ResetStateCollector(this@SafeModeResetActivity))
        }
    }

    override fun showSafeModeDialog() {
        DialogHelper.showTwoButtonDialog(
            this,
            0,
            R.string.safe_mode_dialog_content_reset_app,
            R.string.safe_mode_enter_no,
            R.string.safe_mode_enter_yes,
            object : MaterialDialog.DialogCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    clearSafeModeState()
                    restartApp()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    viewModel.resetApp(application)
                }

            },
            false
        )
    }

}
