/*
 * Fills the buyer chat activity's fields from intent extras and turns results from other screens
 * into chat messages. onActivityResult dispatches on request code. Code 4 sends picked image URIs,
 * 900 sends the products held in SAChatProductSelection, 1021 parses a plugin or page result into
 * an ActivityResultParser.ChatResult, and 7000 sends the order held in SAChatOrderSelection. A
 * message is sent through the presenter's sender only when canSend() is true. Hiding the picker
 * panel and clearing the shared selection state happen whether or not anything was sent. The
 * notifier and extras handling follow the same pattern as the agent chat activity.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.garena.android.appkit.logging.Logger2
import com.google.gson.JsonParser
import com.dalveren.app.data.viewmodel.chat.ChatIntention
import com.dalveren.app.react.protocol.PopData
import com.dalveren.app.ui.chat.ChatJumpType
import com.dalveren.app.ui.chat2.send.ChatSendView_
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendImageInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendItemsInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendOrderInteractor
import com.dalveren.app.ui.subaccount.domain.chatroom.tobuyer.SAToBuyerSendProductsInteractor
import com.dalveren.app.ui.subaccount.ui.chatroom.order.SAChatOrderSelection
import com.dalveren.app.ui.subaccount.ui.chatroom.product.SAChatProductSelection
import com.dalveren.app.web.WebRegister
import com.dalveren.br.R
import com.dalveren.navigator.NavigationData
import com.dalveren.plugins.chatinterface.ChatPluginResult
import com.dalveren.plugins.chatinterface.SendProductData
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedNotifier

class SAToBuyerChatActivity_ : SAToBuyerChatBaseActivity(), HasViews {

    /**
     * Its listeners are told after each setContentView call.
     */
    val onViewChangedNotifier = OnViewChangedNotifier()

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onViewChangedNotifier.notifyViewChanged(this)
    }

    /**
     * A new intent reruns injectExtras, so the fields follow the newest intent's extras wherever
     * its keys are present.
     */
    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        injectExtras()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        onViewChangedNotifier.notifyViewChanged(this)
    }

    override fun <T : View> internalFindViewById(id: Int): T? {
        // Returns null when no view has that id.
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
        // This runs before super.onCreate, so chatIdentity, intention and the other fields are
        // already set while the base class creates itself.
        injectExtras()
        super.onCreate(bundle)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    /**
     * Besides the agent screen's keys, this also reads intention. A field changes only when its
     * key is present, and an intent with no extras leaves every field as it was.
     */
    fun injectExtras() {
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("chatIdentity")) {
                chatIdentity = extras.getParcelable<SAToBuyerChatIdentity>("chatIdentity")
            }

            if (extras.containsKey("intention")) {
                intention = extras.getParcelable<ChatIntention>("intention")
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
        // This is assigned only in the 1021 branch. It stays null, and nothing is sent, when
        // neither the push data nor the pop data yields a result.
        var result: ActivityResultParser.ChatResult? = null
        if (requestCode != 4) {
            if (requestCode != 900) {
                if (requestCode != 1021) {
                    // RESULT_OK is required. Any other unmatched request code falls through with
                    // no effect.
                    if (requestCode == 7000 && resultCode == -1) {
                        val chatView = contentView
                        // This is a shared static hand-off: the order screen leaves its choice
                        // here, and this branch consumes it at most once.
                        val orderDetail = SAChatOrderSelection.pendingOrderDetail
                        if (orderDetail != null) {
                            val sender = chatView.mPresenter.sender
                            if (sender.canSend()) {
                                sender.sendOrderInteractor.execute(
                                    SAToBuyerSendOrderInteractor.Data(
                                        sender.bizId, sender.conversationId, orderDetail, sender.entryPoint, sender.chatType
                                    )
                                )
                            }

                            // The panel is hidden and the pending order cleared even when
                            // canSend() is false. An unsent order is therefore discarded rather
                            // than kept for a retry.
                            chatView.findViewById<ChatSendView_>(R.id.chatSendView).hidePanel()
                            SAChatOrderSelection.pendingOrderDetail = null
                        }
                    }
                } else {
                    val chatView = contentView
                    // A product selection pushed back by the plugin wins; otherwise look at the page's pop data.
                    run parse@{
                        // For example, a push payload with code 0 whose data holds items yields a
                        // ProductListResult. Code 3 or a null code ends parsing with no result and
                        // skips the pop data. A push payload that fails to parse falls through to
                        // the pop data.
                        if (resultCode == -1 && data != null) {
                            if (data.hasExtra("PUSH_DATA_KEY")) {
                                try {
                                    val pushResult = NavigationData.GSON.fromJson(
                                        if (data.hasExtra("PUSH_DATA_KEY")) data.getStringExtra("PUSH_DATA_KEY") else NavigationData.DEFAULT_DATA,
                                        ChatPluginResult::class.java
                                    )
                                    if (pushResult != null) {
                                        try {
                                            val code = pushResult.code
                                            if (code == null || code != 0) {
                                                return@parse
                                            }
                                            // The inner data string is parsed a second time, into
                                            // SendProductData. A null selection still ends parsing
                                            // without consulting the pop data.
                                            val selection = NavigationData.GSON.fromJson(pushResult.data, SendProductData::class.java)
                                            if (selection != null) {
                                                result = ActivityResultParser.ChatResult.ProductListResult(selection.items)
                                            }
                                            return@parse
                                        } catch (e: Exception) {
                                            Logger2.d(e)
                                            return@parse
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A failure caught here, unlike one in the inner try, lets
                                    // parsing continue with the pop data below.
                                    Logger2.d(e)
                                }
                            }

                            // This is reached only when there is no push extra, when the push
                            // payload parsed to null, or when parsing it threw.
                            val popDataString = data.getStringExtra("popData")
                            val popDataResult: ActivityResultParser.ChatResult.PopDataResult? = try {
                                val popData = WebRegister.GSON.fromJson(popDataString, PopData::class.java)
                                if (popData != null) {
                                    val popDataJson = popData.data
                                    if (!popDataJson.isNullOrBlank()) {
                                        // asJsonObject throws for JSON that is not an object. The
                                        // surrounding catch of Throwable turns that into a null
                                        // result.
                                        val jsonObject = JsonParser.parseString(popData.data).asJsonObject
                                        val target = jsonObject.get("page")?.asString
                                        // A missing error field becomes 0 in the result, and a
                                        // missing errorMessage stays null.
                                        val error = jsonObject.get("error")?.asInt
                                        val errorMessage = jsonObject.get("errorMessage")?.asString
                                        // Only this one page produces a result. Any other page
                                        // leaves result null.
                                        if (target == "@shopee-rn/seller-webchat/HOME") {
                                            ActivityResultParser.ChatResult.PopDataResult(target, error ?: 0, errorMessage)
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } catch (e: Throwable) {
                                Logger2.d(e)
                                null
                            }
                            if (popDataResult != null) {
                                result = popDataResult
                            }
                        }
                    }

                    // Only ProductListResult leads to a send. The other result kinds are matched
                    // but do nothing here.
                    when (val parsed = result) {
                        is ActivityResultParser.ChatResult.PopDataResult -> {
                        }
                        is ActivityResultParser.ChatResult.ProductListResult -> {
                            val items = parsed.items
                            // When the items are null, nothing is sent and the panel stays open.
                            if (items != null) {
                                val sender = chatView.mPresenter.sender
                                if (sender.canSend()) {
                                    sender.sendItemsInteractor.execute(
                                        SAToBuyerSendItemsInteractor.Data(
                                            sender.bizId, sender.conversationId, items, sender.entryPoint, sender.chatType
                                        )
                                    )
                                }

                                chatView.findViewById<ChatSendView_>(R.id.chatSendView).hidePanel()
                            }
                        }
                        is ActivityResultParser.ChatResult.ActionResult -> {
                        }
                        is ActivityResultParser.ChatResult.EmptyResult -> {
                        }
                        else -> {
                        }
                    }
                }
            } else {
                // RESULT_OK with a non-empty selection sends every selected product in one
                // message.
                if (resultCode == -1) {
                    if (!SAChatProductSelection.selectedProducts.isEmpty()) {
                        val chatView = contentView
                        // The values are copied into a new list before the map is cleared below,
                        // so the interactor keeps its products after the clear.
                        val products = ArrayList(SAChatProductSelection.selectedProducts.values)
                        val sender = chatView.mPresenter.sender
                        if (sender.canSend()) {
                            sender.sendProductsInteractor.execute(
                                SAToBuyerSendProductsInteractor.Data(
                                    sender.bizId, sender.conversationId, products, sender.entryPoint, sender.chatType
                                )
                            )
                        }

                        chatView.findViewById<ChatSendView_>(R.id.chatSendView).hidePanel()
                    }
                }

                // The selection is cleared whatever the result code, so cancelling the picker also
                // drops the selection.
                SAChatProductSelection.selectedProducts.clear()
            }
        } else if (resultCode == -1) {
            // A missing list becomes an empty one.
            val list: List<String> =
                data?.getStringArrayListExtra("add_product_image_uri_list") ?: emptyList()

            val presenter = contentView.mPresenter
            val sender = presenter.sender
            val intention = presenter.intentionSource.currentIntention()
            val quoteMsg = (presenter.view as SAToBuyerChatView).quoteMsg
            if (sender.canSend()) {
                sender.sendImageInteractor.execute(
                    SAToBuyerSendImageInteractor.Data.Images(
                        sender.bizId, sender.conversationId, list, intention, sender.entryPoint, sender.chatType, quoteMsg
                    )
                )
            }
        }
    }
}
