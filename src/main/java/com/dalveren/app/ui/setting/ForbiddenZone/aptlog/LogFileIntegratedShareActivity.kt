/*
 * Loads a log into a console view and enables the share button once a FileLogger reports
 * completion. onCreate shows the loading stub, disables the button and launches main on a
 * main-thread scope that onDestroy cancels. main registers the listener, reads the display text on
 * the IO dispatcher, then calls zipAYUpdate.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.text.bold
import com.dalveren.addon.rnfloatingbubble.view.nativebubble.BubbleClickListener
import com.dalveren.br.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogFileIntegratedShareActivity : Activity() {
    companion object {
        /**
         * 0 is the value of View.VISIBLE, and making a ViewStub visible inflates its layout in
         * place.
         */
        const val initialVisibility: Int = 0
    }

    private val consoleText by lazy {
        findViewById<TextView>(R.id.tv_console)
    }
    private val loadingStub by lazy {
        findViewById<ViewStub>(R.id.log_loading_stub)
    }
    val shareButton by lazy {
        findViewById<TextView>(R.id.btn_share)
    }
    /**
     * Holds the message from the last completion callback; it is null before completion and after
     * an error.
     */
    var pendingMessage: String? = null
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_up_log_file_share)
        shareButton.setOnClickListener(BubbleClickListener(this, 3))
        loadingStub.visibility = initialVisibility
        // The button stays disabled until onCompleted runs, so it cannot be used before
        // pendingMessage is set.
        shareButton.isEnabled = false

        // main() runs after onCreate returns; its file work happens off the main thread.
        scope.launch { main() }
    }

    override fun onDestroy() {
        // Cancels main if it is still waiting on the IO read, so that result never reaches the
        // console after destroy.
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun main() {
        val fl = FileLogger(this@LogFileIntegratedShareActivity)
        fl.setOnPathCompletedListener(object : FileLogger.PathListener {
            override fun onCompleted(message: String) {
                shareButton.isEnabled = true
                loadingStub?.visibility = View.GONE
                pendingMessage = message
                shareButton.text =
                    SpannableStringBuilder().bold { append("Message sharing") }
            }

            override fun onError(message: String, exception: Exception) {
                pendingMessage = null
                // Replaces whatever the console showed, including the loaded log.
                consoleText.text = message
            }
        })

        consoleText.movementMethod = LinkMovementMethod.getInstance()
        consoleText.text = withContext(Dispatchers.IO) { fl.getLogForDisplaying() }
        fl.zipAYUpdate()
    }
}
