/*
 * Shows the list of message shortcuts, a MessageShortcutsView, with a titled action bar and a back
 * button but no extra action items. Like the other settings screens, it creates its
 * ChatSettingComponent in setupComponent and exposes it through getComponent.
 */
package com.dalveren.android.pluginchat.ui.setting.messageshortcut

import android.view.View
import com.dalveren.android.pluginchat.dagger.ComponentInjector
import com.dalveren.android.pluginchat.dagger.chatsetting.ChatSettingComponent
import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.android.pluginchat.dagger.ComponentProvider
import com.dalveren.android.pluginchat.ui.base.BaseActivity2
import com.dalveren.android.pluginchat.ui.common.ActionBar
import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter

open class MessageShortcutsActivity : BaseActivity2<MessageShortcutsView>(), ComponentProvider {

    override fun configureActionBar(actionBar: ActionBar?) {
        actionBar?.apply {
            setTitle(ConfigCenter.getString(R.string.sp_message_shortcuts))
            showBackButton()
        }

    }

    /**
     * This field is nullable, not lateinit, so getComponent returns null instead of throwing when
     * it is read before setupComponent.
     */
    var chatSettingComponent: ChatSettingComponent? = null

    override fun getComponent(): Any? = chatSettingComponent

    override fun setupComponent(component: UserComponent) {
        chatSettingComponent = ComponentInjector.createComponent(this)
    }

    override fun createContentView(): View = MessageShortcutsView(this)

}
