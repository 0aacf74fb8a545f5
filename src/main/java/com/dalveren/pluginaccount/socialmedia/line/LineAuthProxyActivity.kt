/*
 * Runs as an invisible proxy that opens a LINE login or connect screen for a result and closes
 * once that screen returns. onCreate reads the isReAuth and isBotPrompt extras: a bot prompt picks
 * loginIntent, anything else picks connectIntent, and either way resolveFlag first updates the
 * shared LINE session. If no LINE service is registered, no intent is built and the activity
 * finishes at once. Any returned result clears the LINE API state, logs a connect step to error
 * tracking and finishes, so each instance handles a single round trip.
 */
package com.dalveren.pluginaccount.socialmedia.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.plugins.accountfacade.errortracking.ErrorTrackingFlow
import com.dalveren.plugins.accountfacade.errortracking.ErrorTrackingStep
import com.dalveren.user.externalaccount.line.LineAccountApi

class LineAuthProxyActivity : Activity() {

    companion object ReAuthFlagResolver {
        /**
         * With isReAuth true it marks the shared session for re-authorisation and returns an empty
         * string; with false it resets the session and returns a channel id string.
         */
        fun resolveFlag(isReAuth: Boolean): String {
            return if (isReAuth) {
                PluginAccountApp.component.lineSession().markReAuth()
                ""
            } else {
                PluginAccountApp.component.lineSession().reset()
                "YOUR_LINE_CHANNEL_ID"
            }
        }
    }

    /**
     * Looked up once when the activity is constructed; a null here makes both branches in onCreate
     * produce a null intent.
     */
    private val lineAccountApi: LineAccountApi? = ServiceRouter.getService(LineAccountApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the local val named intent shadows Activity.intent, which is why the next
        // line calls getIntent() explicitly.
        val isReAuth = intent.getBooleanExtra("isReAuth", false)
        val intent = if (getIntent().getBooleanExtra("isBotPrompt", false)) {
            lineAccountApi?.let {
                resolveFlag(isReAuth)
                it.loginIntent()
            }
        } else {
            lineAccountApi?.let {
                resolveFlag(isReAuth)
                it.connectIntent()
            }
        }

        // With no LINE service there is nothing to open, so the proxy closes at once.
        if (intent == null) {
            finish()
            return
        }
        startActivityForResult(intent, 1912)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs whatever the request or result code is, so the LINE state is cleared even after a
        // cancel.
        lineAccountApi?.clear()
        PluginAccountApp.component.errorTracking().track(
            ErrorTrackingFlow.CONNECT_TO_LINE,
            ErrorTrackingStep.LINE_SDK_CONNECT,
            null,
            ""
        )
        finish()
    }
}
