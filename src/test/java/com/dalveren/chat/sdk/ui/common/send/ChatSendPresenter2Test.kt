/*
 * Checks that ChatSendView2 repositions its send button through constraints as the text changes.
 * Non-blank text pins the button's end to the parent's end; blank text pins its start to the
 * parent's end, which places it past the edge. The Host activity implements ChatSdkActivityHost
 * and returns a component whose inject fills the view's presenter, event bus and presenter host by
 * hand.
 */
package com.dalveren.chat.sdk.ui.common.send

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.br.R
import com.dalveren.chat.sdk.di.ChatSdkActivityComponent
import com.dalveren.chat.sdk.di.ChatSdkActivityHost
import com.dalveren.chat.sdk.di.eventbus.ChatEventBus
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.ui.base.BasePresenter
import com.dalveren.chat.sdk.ui.base.PresenterHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatSendPresenter2Test {

    class Host : Activity(), ChatSdkActivityHost {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views created with this context
            // resolve AppCompat attributes.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun getComponent(): Any = object : ChatSdkActivityComponent {
            override fun inject(view: ChatSendView2) {
                view.presenter = ChatSendPresenter2(UiEventBus())
                view.eventBus = ChatEventBus()
                // This presenter host's addPresenter does nothing, so no host drives the
                // presenter's lifecycle.
                view.basePresenter = object : PresenterHost {
                    override fun addPresenter(presenter: BasePresenter<*>) {}
                }
            }
        }
    }

    @Test
    fun typedTextMovesTheSendButtonInAndClearingItMovesItOut() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val parent = FrameLayout(host)
        host.setContentView(parent)
        val view = ChatSendView2(host, null)
        // The parent is handed to the view before the view is added to it.
        view.setParentView(parent)
        parent.addView(view)

        view.editText.setText("hi")
        // The lambda rereads the button's layout params at each call, so every assertion sees the
        // state after the latest text change.
        val params = { view.sendButton.layoutParams as ConstraintLayout.LayoutParams }
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params().endToEnd)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params().startToEnd)

        // Two spaces move the button out just as empty text would, so blank text counts as no
        // text.
        view.editText.setText("  ")
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params().endToEnd)
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params().startToEnd)
    }
}
