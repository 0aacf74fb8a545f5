/*
 * Chat activity that reads its business and conversation ids from the launch intent and builds a
 * MiniBizChatView that fills the space left under the base layout. Back presses go to that view,
 * and the navigation hooks hand off to the ChatSdk API. onCreate lays the window out under a
 * transparent or dimmed status bar, except on the device models it excludes. A new intent replaces
 * the current one and recreates the activity, so the lazily read ids are read again from the new
 * extras.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.ui.chatroom.BaseChatActivity
import java.util.Locale

internal class MiniBizChatActivity : BaseChatActivity() {

    private var presenter: MiniBizChatView? = null
    /**
     * Read once per activity instance, without synchronization. A missing extra falls back to 0.
     */
    private val bizIdLazy = lazy(LazyThreadSafetyMode.NONE) { intent.getIntExtra("EXTRA_BIZ_ID", PRESTO_BIZ_ID_DEFAULT) }
    private val convIdLazy = lazy(LazyThreadSafetyMode.NONE) { intent.getLongExtra("EXTRA_CONV_ID", CONV_ID_DEFAULT) }

    override fun getBizId(): Int = bizIdLazy.value

    override fun getConvId(): Long = convIdLazy.value

    override fun getOrderSn(): String? = null

    override fun getMessageId(): Long? = null

    override fun getEntryPoint(): Int = 0

    override fun onCreateChatView(): View {
        super.onCreateChatView()
        // A height of 0 with weight 1 makes the stub take whatever vertical space the other
        // children of its linear layout leave.
        chatViewStub.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0).apply {
            weight = 1f
        }
        // getMessageId here always returns null, so the view receives -1.
        val msgId = getMessageId() ?: -1L
        return MiniBizChatView(this, chatViewStub, getBizId(), getConvId(), msgId).also {
            // Kept so that back presses can be forwarded to the view.
            presenter = it
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish with 0 and 0, so the screen closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    /**
     * super is not called, so the view decides whether and how the screen closes.
     */
    override fun onBackPressed() {
        presenter?.onBackPressed()
    }

    override fun recordBack() {
        ChatSdk.getApi().recordBack(this)
    }

    override fun gotoCustomerChat() {
        ChatSdk.getApi().gotoCustomerChat(this)
    }

    override fun gotoChatList() {
        // A missing order id is passed on as an empty string.
        val orderSn = intent.getStringExtra("EXTRA_ORDER_ID") ?: ""
        ChatSdk.getApi().gotoChatList(this, getBizId(), orderSn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lay out behind a transparent status bar, except on ZTE C2016 and Sugar devices
        val isZteLiberty = Build.MODEL?.lowercase(Locale.getDefault())?.contains("zte c2016") == true
        val isSugarPhone = Build.BRAND?.uppercase(Locale.getDefault())?.contains("SUGAR") == true
        if (!isZteLiberty && !isSugarPhone) {
            window.run {
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw under the status bar.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val transparent = !(Build.MODEL?.lowercase(Locale.getDefault())?.contains("zuk z1") == true && isZteLiberty)
                    if (transparent) {
                        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        statusBarColor = Color.TRANSPARENT
                    } else {
                        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        // An alpha of 0x40 out of 0xFF is about 25%, so the status bar is a light
                        // black tint over the content.
                        statusBarColor = Color.argb(0x40, 0x00, 0x00, 0x00)
                    }
                } else {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.argb(0x40, 0x00, 0x00, 0x00)
                }
            }
        }

        // vpsep is nullable, so hiding it is skipped when it is absent.
        vpsep?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        val handler = Handler()
        handler.postDelayed({
        }, 100)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced before recreate so that the rebuilt activity reads the new
        // extras.
        setIntent(intent)
        recreate()
    }

    companion object {
        internal const val PRESTO_BIZ_ID_DEFAULT = 0
        internal const val CONV_ID_DEFAULT: Long = 0
    }
}
