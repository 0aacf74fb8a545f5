/*
 * Shows the chat settings screen, a ChatSettingView, with the same action bar setup and component
 * setup as the permission screen. It also takes the auto-reply text returned by a screen started
 * for a result and writes it into the view's shop auto-reply field. Only a result with code 1 and
 * RESULT_OK updates the field.
 */
package com.dalveren.android.pluginchat.ui.setting.chatsetting

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dalveren.android.pluginchat.dagger.ComponentInjector
import com.dalveren.android.pluginchat.dagger.ComponentProvider
import com.dalveren.android.pluginchat.dagger.chatsetting.ChatSettingComponent
import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.android.pluginchat.helper.title.TitleState
import com.dalveren.android.pluginchat.ui.base.BaseActivity2
import com.dalveren.android.pluginchat.ui.common.ActionBar
import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter

class ChatSettingActivity : BaseActivity2<ChatSettingView>(), ComponentProvider {

    override fun configureActionBar(actionBar: ActionBar?) {
        actionBar?.apply {
            setTitle(ConfigCenter.getString(R.string.sp_label_chat_settings))
            showBackButton()
            addItem(ActionBar.Item.ActionBarButtonItem("ACTION_BAR_GO_TO_CHAT", 2131231354))
        }
    }

    private val titleState = TitleState("")

    public override fun getTitleState(): TitleState = titleState

    /**
     * This is lateinit, so getComponent throws UninitializedPropertyAccessException if it is
     * called before setupComponent assigns it.
     */
    lateinit var chatSettingComponent: ChatSettingComponent

    override fun getComponent(): Any = chatSettingComponent

    override fun setupComponent(component: UserComponent) {
        chatSettingComponent = ComponentInjector.createComponent(this)
    }

    override fun createContentView(): View = ChatSettingView(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // All three checks must pass. For example, RESULT_OK with request code 1 and an Intent
            // holding an "AUTO_REPLY" string puts that text into the field. RESULT_CANCELED, any
            // other request code, or a null Intent leaves the field as it was.
            resultCode == Activity.RESULT_OK && requestCode == 1 && data != null -> {
                val replyMessage = data.getStringExtra("AUTO_REPLY")
                // contentView is the ChatSettingView built by createContentView, so
                // shopAutoReplyContent is that view's input field.
                contentView.shopAutoReplyContent.setText(replyMessage)
            }
        }
    }
}
