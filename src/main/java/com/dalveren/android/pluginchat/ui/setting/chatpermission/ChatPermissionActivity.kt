/*
 * Shows the chat permission screen, a ChatPermissionView, inside the BaseActivity2 frame. The
 * action bar gets a title from ConfigCenter, a back button and a button keyed
 * "ACTION_BAR_GO_TO_CHAT". setupComponent creates a ChatSettingComponent from this activity, and
 * getComponent hands that component out, so setupComponent must run before getComponent is read.
 */
package com.dalveren.android.pluginchat.ui.setting.chatpermission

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

class ChatPermissionActivity : BaseActivity2<ChatPermissionView>(), ComponentProvider {

    override fun configureActionBar(actionBar: ActionBar?) {
        actionBar?.apply {
            setTitle(ConfigCenter.getString(R.string.sp_chat_permissions))
            showBackButton()
            addItem(ActionBar.Item.ActionBarButtonItem("ACTION_BAR_GO_TO_CHAT", 2131231354))
        }
    }

    /**
     * Holds an empty string and is returned unchanged by getTitleState; the visible text comes
     * from configureActionBar.
     */
    private val titleState = TitleState("")

    public override fun getTitleState(): TitleState = titleState

    /**
     * Because this is lateinit, reading it through getComponent before setupComponent has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var chatSettingComponent: ChatSettingComponent

    override fun getComponent(): Any = chatSettingComponent

    override fun setupComponent(component: UserComponent) {
        // The UserComponent passed in is not used; the component is built from this activity
        // alone.
        chatSettingComponent = ComponentInjector.createComponent(this)
    }

    override fun createContentView(): View = ChatPermissionView(this)
}
