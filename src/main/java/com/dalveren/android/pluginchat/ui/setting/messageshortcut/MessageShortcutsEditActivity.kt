/*
 * Edits one message shortcut. onCreate takes the shortcut's position and text from the Intent
 * extras before calling super.onCreate, so both values are already set if the base class builds
 * the view or the action bar during onCreate. Both values feed MessageShortcutsEditView.
 * onBackPressed compares the current input with the view's initial message. It asks for
 * confirmation only when the text has changed; otherwise it finishes with RESULT_CANCELED.
 */
package com.dalveren.android.pluginchat.ui.setting.messageshortcut

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.dalveren.android.pluginchat.dagger.ComponentInjector
import com.dalveren.android.pluginchat.dagger.ComponentProvider
import com.dalveren.android.pluginchat.dagger.chatsetting.ChatSettingComponent
import com.dalveren.android.pluginchat.dagger.user.UserComponent
import com.dalveren.android.pluginchat.ui.base.BaseActivity2
import com.dalveren.android.pluginchat.ui.common.ActionBar
import com.dalveren.android.pluginchat.ui.common.dropdown.DropdownMenuItem
import com.dalveren.android.pluginchat.ui.dialog.ConfirmDialog
import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter

open class MessageShortcutsEditActivity : BaseActivity2<MessageShortcutsEditView>(), ComponentProvider {

    override fun configureActionBar(actionBar: ActionBar?) {
        actionBar?.apply {

            setTitle(ConfigCenter.getString(R.string.sp_message_shortcuts))
            showBackButton()

            // Only an existing shortcut can be deleted
            if (shortcutPosition > -1) {

                // With position -1, the default when no "position" extra is given, no dropdown is
                // added. Otherwise the dropdown offers delete and back-to-home entries, identified
                // by their string keys.
                addItem(
                    ActionBar.Item.ActionBarDropdownItem(
                        listOf(
                            DropdownMenuItem(
                                "dropdown_delete",
                                ConfigCenter.getString(R.string.sp_label_delete),
                                2131231357
                            ),
                            DropdownMenuItem(
                                "dropdown_back_to_home",
                                ConfigCenter.getString(R.string.sp_label_back_to_home),
                                2131231353
                            )
                        )
                    )
                )
            }
        }

    }

    var chatSettingComponent: ChatSettingComponent? = null

    override fun getComponent(): Any? = chatSettingComponent

    override fun setupComponent(component: UserComponent) {
        chatSettingComponent = ComponentInjector.createComponent(this)
    }

    /**
     * A value of -1 means no position was passed. Any value above -1 marks an existing shortcut.
     */
    var shortcutPosition = -1

    /**
     * Starts as an empty string. It becomes null if the "msg" extra is present but does not hold a
     * String, since getStringExtra returns null in that case.
     */
    var shortcutMessage: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra("position"))
            shortcutPosition = intent.getIntExtra("position", -1)
        if (intent.hasExtra("msg"))
            shortcutMessage = intent.getStringExtra("msg")
        // The extras are read before this call so the values are in place if the base class builds
        // the view or the action bar during onCreate.
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(): View = MessageShortcutsEditView(this, shortcutPosition, shortcutMessage)

    override fun onBackPressed() {
        val view = contentView
        // Example: if the initial message is "Hi" and the input still reads "Hi", the screen
        // closes without a prompt. If the input reads "Hello", the discard dialog appears.
        val currentMessage = view.messageInput.text.toString()
        // Ask before discarding an edited message
        if (view.initialMessage != currentMessage) {
            // The negative button shows the "no" label and the positive button shows "discard".
            // DiscardChangesCallback receives the view, so the dialog's outcome is handled there.
            ConfirmDialog.show(
                view.context,
                ConfigCenter.getString(R.string.sp_edit_profile_discard),
                ConfigCenter.getString(R.string.sp_label_no_capital),
                ConfigCenter.getString(R.string.sp_label_discard),
                DiscardChangesCallback(view)
            )
        } else {
            // With no edits there is nothing to save, so the caller gets RESULT_CANCELED.
            view.activity.setResult(Activity.RESULT_CANCELED)
            view.activity.finish()
        }
    }

    companion object {
        @JvmField
        val REQUEST_CODE = 0
    }

}
