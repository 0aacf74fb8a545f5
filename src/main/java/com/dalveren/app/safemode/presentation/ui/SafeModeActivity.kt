/*
 * Implements the base safe-mode screen. onCreate publishes the activity through the weak
 * safeModeRef, then initLayout shows a two-button dialog. Declining the dialog clears the stored
 * crash count and relaunches the app. Accepting asks CodePushManager to recover, and
 * RecoverResultListener then calls back into clearSafeModeState and restartApp, or opens the reset
 * screen. Subclasses override initLayout and showSafeModeDialog and reuse the restart and
 * crash-count helpers.
 */
package com.dalveren.app.safemode.presentation.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.dalveren.app.dre.codepush.CodePushManager
import com.dalveren.app.safemode.data.dao.SafeModeDao
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.br.R
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.sz.mediasdk.mediautils.cache.io.safeModeRef
import java.lang.ref.WeakReference

open class SafeModeActivity : ComponentActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    open fun initLayout() {
        setContentView(R.layout.layout_safe_mode_activity)
        showSafeModeDialog()
    }

    open fun showSafeModeDialog() {
        DialogHelper.showTwoButtonDialog(
            this,
            0,
            R.string.safe_mode_dialog_content,
            R.string.safe_mode_enter_no,
            R.string.safe_mode_enter_yes,
            object : MaterialDialog.DialogCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    clearSafeModeState()
                    restartApp()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    CodePushManager.instance.recover(
                        RecoverResultListener(
                            this@SafeModeActivity
                        )
                    )
                }

            },
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before initLayout, so the reference exists while the dialog and recovery
        // run; restartApp clears it again.
        safeModeRef = WeakReference(this)
        initLayout()
    }

    /**
     * Relaunches through the package's launch intent, which is marked with from_safe_mode and
     * carries safeModeExtra (an empty string by default). It then finishes without a transition
     * and tracks the successful launch 200 ms later on the main looper.
     */
    fun restartApp(safeModeExtra: String = "") {
        safeModeRef = null
        //restart app
        var launchIntent =
            packageManager.getLaunchIntentForPackage(packageName)?.apply {
                // Clears the package and flags that came with the launch intent before the
                // safe-mode extras are added.
                setPackage(null)
                putExtra("from_safe_mode", true)
                flags = 0
            }
        launchIntent?.putExtra("safe_mode_extra", safeModeExtra)

        startActivity(launchIntent)
        finish()
        overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG)
        mainHandler.postDelayed(
            {
                SafeModeTrackUtils.trackSafeModeSuccessfulLaunch()
            },
            200,
        )
    }

    fun clearSafeModeState() {
        // Writes a crash count of zero through SafeModeDao.
        SafeModeDao.setCrashCount(this, 0)
    }

    private companion object {
        const val DEFAULT_FLAG = 0
    }
}
