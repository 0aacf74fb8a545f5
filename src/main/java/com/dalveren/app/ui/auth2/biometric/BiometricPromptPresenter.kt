package com.dalveren.app.ui.auth2.biometric

import javax.inject.Inject

/**
 * The prompt's presenter: the user whose secret the prompt stores or reads. Its receiver is
 * registered while the screen lives; nothing in the first commit posts an event to it.
 */
class BiometricPromptPresenter @Inject constructor() {
    var view: BiometricPromptActivity? = null
    var userId: Long = 0L
    val eventBusReceiver = EventBusReceiver()

    class EventBusReceiver {
        var registered = false
            private set

        fun register() {
            registered = true
        }

        fun unregister() {
            registered = false
        }
    }
}
