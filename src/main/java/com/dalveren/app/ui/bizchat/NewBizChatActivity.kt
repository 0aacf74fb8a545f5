/*
 * Chat-room screen built on BaseNewChatActivity that reads its business id, conversation id,
 * message to jump to, keyword to highlight and redirect source lazily from the launching Intent
 * extras. It answers the base class's hooks for rule pages, scam help, action-bar buttons and back
 * navigation. Web pages open through the navigator taken from the app component: the community
 * rule page opens a simple web page screen with a JSON payload, and the scam help page opens by
 * URL. A back press from a push notification first puts Home and the chat list underneath.
 */
package com.dalveren.app.ui.bizchat

import android.content.Intent
import android.text.TextUtils

import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.chat2.ChatListActivity_
import com.dalveren.app.ui.chat2.ChatTracker
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_
import com.dalveren.app.util.AppNavigator
import com.dalveren.app.util.CommonConstants
import com.dalveren.app.util.WebUrls
import com.dalveren.app.web.WebRegister
import com.dalveren.app.web.protocol.NavbarMessage
import com.dalveren.chat.sdk.ui.chatroom.BaseNewChatActivity
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.navigator.NavigationPath
import com.dalveren.protocol.action.ChatBizID
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.br.R

import kotlin.LazyThreadSafetyMode

class NewBizChatActivity : BaseNewChatActivity() {

    companion object {
        const val EXTRA_BIZ_ID = "EXTRA_BIZ_ID"
        const val EXTRA_CONV_ID = "EXTRA_CONV_ID"
        const val EXTRA_JUMP_MSG_ID = "EXTRA_JUMP_MSG_ID"
        const val EXTRA_INITIAL_HIGHLIGHT_KEYWORD = "EXTRA_INITIAL_HIGHLIGHT_KEYWORD"
        const val EXTRA_REDIRECT_SOURCE = "EXTRA_REDIRECT_SOURCE"
        const val EXTRA_FROM_PN = "EXTRA_FROM_PN"
    }

    /**
     * Resolved once on first read, without locking; a missing extra yields 0.
     */
    override val bizId: Int by lazy(LazyThreadSafetyMode.NONE) {
        intent.getIntExtra(EXTRA_BIZ_ID, 0)
    }

    override val convId: Long by lazy(LazyThreadSafetyMode.NONE) {
        intent.getLongExtra(EXTRA_CONV_ID, 0)
    }

    /**
     * getLongExtra returns a primitive, so a missing extra gives 0 here rather than null.
     */
    override val jumpMsgId: Long? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getLongExtra(EXTRA_JUMP_MSG_ID, 0)
    }

    /**
     * Null when the launcher passed no keyword.
     */
    override val highlightKeyword: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(EXTRA_INITIAL_HIGHLIGHT_KEYWORD)
    }

    override val redirectSource: Int by lazy(LazyThreadSafetyMode.NONE) {
        intent.getIntExtra(EXTRA_REDIRECT_SOURCE, 0)
    }

    override fun openCommunityRule() {
        ChatTracker.track("click", element = "tnc_learn_more")
        val component = ShopeeApplication.getComponent()
        val url = if ("BR" == "BR") {
            "https://seller.marketplace.example/edu/article/16503"
        } else {
            CommonConstants.COMMUNITY_RULE_URL
        }
        val configHelper = component.appComponent.configHelper()
        component.appComponent.webPageConfig()
        val navigator = component.appComponent.navigator2()
        // Results of these two calls are not used on this path
        configHelper.isEnabled("9f15dc5caedbdc87fb18d839a74bc7684aa971a771312c134fa7734dd4f34420", false)
        component.appComponent.chatState().flow.value
        // The web screen gets the navbar title from the localized community-rule string, the page
        // URL, and logoutAfterFinish set to false.
        val message = NavbarMessage()
        message.setTitle(ConfigCenter.getString(R.string.sp_community_rule))
        val data = JsonObject()
        // The navbar goes in as a JSON string inside the payload, not as a nested object.
        data.addProperty("navbar", WebRegister.GSON.toJson(message))
        data.addProperty("url", url)
        data.addProperty("logoutAfterFinish", false)
        navigator.navigateWithData(this, NavigationPath.fromActivity(SimpleWebPageActivity_::class.java), data)
    }

    override fun openOrderPage() {
        intent.getStringExtra("EXTRA_ORDER_ID")
        // Reached from the HELP_CENTRE action-bar button through onChatButtonClicked.
        AppNavigator(this).openBizChat(bizId)
    }

    override fun getChatButtons(): List<ChatActionBar.Item> {
        if (bizId != ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value || "BR" != "VN") {
            return emptyList()
        }

        return listOf(
            ChatActionBar.Item.Icon(
                id = "HELP_CENTRE",
                iconResId = R.drawable.ic_biz_chat_help_centre
            )
        )
    }

    override fun openScamLearnMore() {
        val component = ShopeeApplication.getComponent()
        val userStore = component.userComponent.userStore()
        val configHelper = component.appComponent.configHelper()
        component.appComponent.webPageConfig()
        val navigator = component.appComponent.navigator2()
        // Results of these two calls are not used on this path
        configHelper.isEnabled("9f15dc5caedbdc87fb18d839a74bc7684aa971a771312c134fa7734dd4f34420", false)
        component.appComponent.chatState().flow.value
        val language = userStore.language
        // TextUtils.isEmpty is true for both null and "", so the configured URL is used only when
        // it has text.
        val url = if (!TextUtils.isEmpty(WebUrls.scamLearnMoreUrl)) {
            WebUrls.scamLearnMoreUrl
        } else {
            // Only the exact language "en" picks the English page; any other value, such as "vi",
            // gets chat_scam_learn_more.
            val page = if (language == "en") "chat_scam_learn_more_en" else "chat_scam_learn_more"
            "https://marketplace.example/$page"
        }
        navigator.navigate(this, NavigationPath.fromUrl(url))
    }

    override fun onChatButtonClicked(id: String) {
        // Only HELP_CENTRE is handled; any other button id is ignored.
        when (id) {
            "HELP_CENTRE" -> openOrderPage()
        }
    }

    override fun onBackPressed() {
        val fromPn = intent.getBooleanExtra(EXTRA_FROM_PN, false)
        val chatInteractor = ShopeeApplication.getComponent().appComponent.chatInteractor()
        // Only when opened from a push notification and the chat interactor supports this bizId;
        // otherwise back behaves as in the base class.
        if (fromPn && chatInteractor.isBizChatSupported(bizId)) {
            val intents = arrayOf(
                Intent(this, HomeActivity_::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing Home and drops screens above
                    // it, then the chat list opens on top, so leaving this chat lands on the chat
                    // list with Home beneath.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                },
                Intent(this, ChatListActivity_::class.java)
            )
            startActivities(intents)
        }
        // Runs on both paths, so the base class still handles the back press for this screen.
        super.onBackPressed()
    }
}
