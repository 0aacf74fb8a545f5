/*
 * Fills the base chat activity's fields from the launching intent's extras, and sends picked
 * images when an image request returns OK. onCreate reads the extras before the base class creates
 * itself, and setIntent reads them again for each later intent. Every setContentView variant then
 * tells the per-activity OnViewChangedNotifier that views can now be found through
 * internalFindViewById.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalveren.app.ui.chat.ChatJumpType
import com.dalveren.app.ui.subaccount.domain.chatroom.toagent.SAToAgentSendImageInteractor
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedNotifier

class SAToAgentChatActivity_ : SAToAgentChatBaseActivity(), HasViews {

    /**
     * Its listeners are told after every content view change, from each of the three
     * setContentView overrides.
     */
    val onViewChangedNotifier = OnViewChangedNotifier()

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onViewChangedNotifier.notifyViewChanged(this)
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        injectExtras()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        onViewChangedNotifier.notifyViewChanged(this)
    }

    override fun <T : View> internalFindViewById(id: Int): T? {
        return findViewById(id)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        onViewChangedNotifier.notifyViewChanged(this)
    }

    public override fun onCreate(bundle: Bundle?) {
        // Install this activity's notifier while creating, then restore the previous one.
        val notifier = onViewChangedNotifier
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier)
        // This runs before super.onCreate, so chatIdentity, jumpType and the other fields already
        // hold the intent's values while the base class creates itself.
        injectExtras()
        super.onCreate(bundle)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    /**
     * A field is overwritten only when its key is present. A later intent without entryPoint
     * therefore keeps the earlier value, and an intent with no extras changes nothing.
     */
    fun injectExtras() {
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("chatIdentity")) {
                chatIdentity = extras.getParcelable<SAToAgentChatIdentity>("chatIdentity")
            }

            if (extras.containsKey("jumpType")) {
                jumpType = extras.getParcelable<ChatJumpType>("jumpType")
            }

            if (extras.containsKey("highlightKeywordMessage")) {
                highlightKeywordMessage = extras.getString("highlightKeywordMessage")
            }

            if (extras.containsKey("entryPoint")) {
                entryPoint = extras.getInt("entryPoint")
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 4 with RESULT_OK (-1) is handled here. Any other result gets only the
        // base class's handling.
        if (requestCode == 4 && resultCode == -1) {
            val imageUris: List<String> =
                data?.getStringArrayListExtra("add_product_image_uri_list") ?: emptyList()

            val presenter = contentView.mPresenter
            val sender = presenter.sender
            val quoteMsg = (presenter.view as SAToAgentChatView).quoteMsg
            // When the sender cannot send, the picked URIs are dropped.
            if (sender.canSend()) {
                sender.sendImageInteractor.execute(
                    SAToAgentSendImageInteractor.Data.Images(
                        sender.bizId, sender.conversationId, imageUris, sender.entryPoint, sender.chatType, quoteMsg
                    )
                )
            }
        }
    }
}
