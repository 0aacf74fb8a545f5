/*
 * Turns a batch of chat impression JSON objects into tracking calls, and can start chatbot work
 * for items that came into view. sendImpressions walks the batch once and routes each object to a
 * bucket by the first marker key it carries. It strips that marker, and usually location, in
 * place, then sends each non-empty bucket to session.tracker under fixed target and section names.
 * FAQ-type objects also pass the shared messageList to session.getFaqMessages. Whatever ends up in
 * that list is reported once through session.faqBotReporter, using ids taken from chatInfo.
 * Objects that match no marker are not sent.
 */
package com.dalveren.app.ui.chat2

import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrRunnables
import com.dalveren.app.chat.ChatFeatureFlags
import com.dalveren.app.data.chat.ChatData
import com.dalveren.app.network.http.data.chat.ReportFaqBotRequest
import com.dalveren.app.tracking.impression.RecyclerViewImpressionObserver
import com.dalveren.app.tracking.trackingv3.TrackingV3
import org.androidannotations.api.BackgroundExecutor

/**
 * session supplies the tracker, the FAQ reporter and the chatbot helper; chatInfo is read only for
 * chat parameters when FAQ messages are reported.
 */
class ChatTakeViewImpressionObserver(
    private val session: ChatTrackingSession,
    private val chatInfo: ChatPageView,
    overlayableView: ChatRecyclerView,
    tracker: TrackingV3
) : RecyclerViewImpressionObserver<ChatRecyclerView>(overlayableView, tracker) {
    /**
     * Does nothing unless the chatbot impression flag is on and at least one item is visible; the
     * task is built here and scheduled rather than run inline.
     */
    override fun onViewItemsImpressed(viewItems: List<ChatData>) {
        val chatbotHelper = session.chatbotHelper
        try {
            if (ChatFeatureFlags.isChatbotImpressionEnabled() && viewItems.isNotEmpty()) {
                val task = com.google.android.exoplayer2.j0(viewItems, chatbotHelper, 6)
                // Runs the task on the ANR handler thread when enabled, else on the background executor
                if (AnrExecutionPolicy.isEnabled() && AnrExecutionPolicy.isHandlerReady()) {
                    try {
                        // If posting to the ANR handler throws, the same task falls back to the
                        // background executor, so it is still scheduled.
                        AnrExecutionPolicy.handler.post(AnrRunnables.Wrapper(task))
                    } catch (e: Throwable) {
                        BackgroundExecutor.execute(task)
                    }
                } else {
                    BackgroundExecutor.execute(task)
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the flag check, task construction or scheduling stops here and is
            // not rethrown to the observer.
            androidx.appcompat.widget.u.o(e, e)
        }
    }

    /**
     * Each input object is changed in place: marker keys, and often location, are removed before
     * it is queued, so these objects no longer carry their original keys afterwards.
     */
    override fun sendImpressions(handledImpressions: List<JsonObject>) {
        // Every bucket starts empty, and the classifier below adds each object to at most one
        // bucket or generic group.
        var normalItems = ArrayList<JsonObject>()
        var crmMessageItems = ArrayList<JsonObject>()
        var orderBubbleItems = ArrayList<JsonObject>()
        var orderBannerItems = ArrayList<JsonObject>()
        var videoThumbnailImpressions = ArrayList<JsonObject>()
        var imageThumbnailImpressions = ArrayList<JsonObject>()
        var imageAlertImpressions = ArrayList<JsonObject>()
        // Gathers FAQ message objects across all FAQ-type impressions in this batch for a single
        // bot report.
        val messageList = ArrayList<JsonObject>()
        val sdkmapChatMessageList = ArrayList<JsonObject>()
        // Keyed by the page section and target type taken out of each generic object.
        val genericImpressions = mutableMapOf<SectionTargetKey, MutableList<JsonObject>>()
        val safetytipsImpressions = ArrayList<JsonObject>()
        // Game quota
        val gameQuotaFailImpressions = ArrayList<JsonObject>()
        // Game blocked
        val gameBlockedFailImpressions = ArrayList<JsonObject>()
        // Games message
        val gameMessageImpressions = ArrayList<JsonObject>()
        val verifyPhoneNumberImpressions = ArrayList<JsonObject>()
        val newFaqImpressions = ArrayList<JsonObject>()
        val categoryListImpressions = ArrayList<JsonObject>()
        val questionListImpressions = ArrayList<JsonObject>()
        val feedbackPromptImpressions = ArrayList<JsonObject>()
        val unsupportedInputImpressions = ArrayList<JsonObject>()
        val liveAgentPromptImpressions = ArrayList<JsonObject>()
        val bundleMessageImpressions = ArrayList<JsonObject>()
        // RR entrance
        val rrEntranceImpressions = ArrayList<JsonObject>()

        val requestLogisticsInfoImpressions = ArrayList<JsonObject>()
        val recommendItemImpressions = ArrayList<JsonObject>()
        val expediteDeliveryImpressions = ArrayList<JsonObject>()

        // Branch order decides routing because when takes the first match. An object with both
        // itemid and a true is_ads goes to item impressions only. One whose is_video is false
        // falls through to later checks such as is_image.
        handledImpressions.forEach {
            when {
                // Item and ads objects keep all their keys, including location.
                it.has("itemid") -> normalItems.add(it)
                it.has("is_ads") && it.get("is_ads").asBoolean -> crmMessageItems.add(it)
                // Order markers count by presence alone, whatever their value, unlike the later
                // markers that also need a true value.
                it.has("is_msg_type_order") -> {
                    it.remove("is_msg_type_order")
                    it.remove("location")
                    orderBubbleItems.add(it)
                }
                it.has("is_msg_type_order_card") -> {
                    it.remove("is_msg_type_order_card")
                    it.remove("location")
                    orderBannerItems.add(it)
                }
                it.has("is_video") && it.get("is_video").asBoolean -> {
                    it.remove("is_video")
                    it.remove("location")
                    videoThumbnailImpressions.add(it)
                }
                it.has("is_image") && it.get("is_image").asBoolean -> {
                    it.remove("is_image")
                    it.remove("location")
                    // Only an image received from someone else and flagged as an unknown QR code
                    // becomes a qrcode_alert, with business_id, is_sender and is_unknown_qrcode
                    // stripped. Every other image, including a sent one, keeps those keys and
                    // counts as a thumbnail.
                    if (it.has("is_sender") && !it.get("is_sender").asBoolean
                            && it.has("is_unknown_qrcode") && it.get("is_unknown_qrcode").asBoolean) { //chat recipients side and unknown qr code
                        it.remove("business_id")
                        it.remove("is_sender")
                        it.remove("is_unknown_qrcode")
                        imageAlertImpressions.add(it)
                    } else {
                        imageThumbnailImpressions.add(it)
                    }
                }
                // Evaluation cards keep their location key, unlike the order and media types.
                it.has("is_evaluation_card") -> {
                    it.remove("is_evaluation_card")
                    sdkmapChatMessageList.add(it)
                }
                it.has("is_sdk_chat_impression") -> {
                    //generic impression
                    it.remove("is_sdk_chat_impression")
                    // A missing page_section or target_type becomes an empty string, and both keys
                    // are removed so they are not sent inside the payload. For example,
                    // page_section chat_panel and target_type button give the key (chat_panel,
                    // button) and later a call with target button and section chat_panel.
                    val pageSection = if (it.has("page_section")) it.remove("page_section")?.asString ?: "" else ""
                    val targetType = if (it.has("target_type")) it.remove("target_type")?.asString ?: "" else ""
                    val sectionTargetPair = SectionTargetKey(pageSection, targetType)
                    // Objects that share the same section and target collect in one list, so each
                    // pair gets a single tracking call.
                    if (genericImpressions.containsKey(sectionTargetPair)) {
                        genericImpressions[sectionTargetPair]?.add(it)
                    } else {
                        genericImpressions[sectionTargetPair] = mutableListOf(it)
                    }
                }
                // Safety tip objects lose only their marker; location stays.
                it.has("is_safety_tip") -> {
                    it.remove("is_safety_tip")
                    safetytipsImpressions.add(it)
                }
                // From here on each marker must be present and true; a false value lets the object
                // fall through to the next check, and an object matching nothing is not sent.
                it.has("is_game_quota_reached") &&
                        it.get("is_game_quota_reached").asBoolean -> {
                    it.remove("is_game_quota_reached")
                    it.remove("location")
                    gameQuotaFailImpressions.add(it)
                }
                it.has("is_game_blocked") &&
                        it.get("is_game_blocked").asBoolean -> {
                    it.remove("is_game_blocked")
                    it.remove("location")
                    gameBlockedFailImpressions.add(it)
                }
                it.has("is_game_message") &&
                        it.get("is_game_message").asBoolean -> {
                    it.remove("is_game_message")
                    it.remove("location")
                    gameMessageImpressions.add(it)
                }
                it.has("is_verify_phone_number") &&
                        it.get("is_verify_phone_number").asBoolean -> {
                    it.remove("is_verify_phone_number")
                    it.remove("location")
                    verifyPhoneNumberImpressions.add(it)
                }
                it.has("is_msg_type_new_faq") &&
                        it.get("is_msg_type_new_faq").asBoolean -> {
                    it.remove("is_msg_type_new_faq")
                    it.remove("location")
                    // messageList is shared by the whole batch and is not cleared between objects
                    // here, so the non-empty check can be true because of messages gathered for
                    // earlier FAQ objects; when it is true, messages is removed from this object
                    // before tracking.
                    session.getFaqMessages(it, messageList)
                    if (messageList.isNotEmpty()) {
                        it.remove("messages")
                    }
                    // New FAQ objects are tracked even when no messages were gathered.
                    newFaqImpressions.add(it)
                }
                it.has("is_rr_entrance") &&
                        it.get("is_rr_entrance").asBoolean -> {
                    it.remove("is_rr_entrance")
                    it.remove("location")
                    rrEntranceImpressions.add(it)
                }
                it.has("is_logistics_inquiry_shipping_info_noti") &&
                        it.get("is_logistics_inquiry_shipping_info_noti").asBoolean -> {
                    it.remove("is_logistics_inquiry_shipping_info_noti")
                    it.remove("location")
                    requestLogisticsInfoImpressions.add(it)
                }
                it.has("is_logistics_expedite_delivery_noti") &&
                        it.get("is_logistics_expedite_delivery_noti").asBoolean -> {
                    it.remove("is_logistics_expedite_delivery_noti")
                    it.remove("location")
                    expediteDeliveryImpressions.add(it)
                }
                // Category lists and question lists handle messages the same way as new_faq above.
                it.has("is_msg_type_faq_category_list") &&
                        it.get("is_msg_type_faq_category_list").asBoolean -> {
                    it.remove("is_msg_type_faq_category_list")
                    it.remove("location")
                    session.getFaqMessages(it, messageList)
                    if (messageList.isNotEmpty()) {
                        it.remove("messages")
                    }
                    categoryListImpressions.add(it)
                }
                it.has("is_msg_type_faq_question_list") &&
                        it.get("is_msg_type_faq_question_list").asBoolean -> {
                    it.remove("is_msg_type_faq_question_list")
                    it.remove("location")
                    session.getFaqMessages(it, messageList)
                    if (messageList.isNotEmpty()) {
                        it.remove("messages")
                    }
                    questionListImpressions.add(it)
                }
                it.has("is_msg_type_faq_feedback_prompt") &&
                        it.get("is_msg_type_faq_feedback_prompt").asBoolean -> {
                    it.remove("is_msg_type_faq_feedback_prompt")
                    it.remove("location")
                    feedbackPromptImpressions.add(it)
                }
                it.has("is_msg_type_faq_unsupported_input") &&
                        it.get("is_msg_type_faq_unsupported_input").asBoolean -> {
                    it.remove("is_msg_type_faq_unsupported_input")
                    it.remove("location")
                    unsupportedInputImpressions.add(it)
                }
                it.has("is_msg_type_live_agent_prompt") &&
                        it.get("is_msg_type_live_agent_prompt").asBoolean -> {
                    it.remove("is_msg_type_live_agent_prompt")
                    it.remove("location")
                    liveAgentPromptImpressions.add(it)
                }
                it.has("is_msg_type_bundle_message") &&
                        it.get("is_msg_type_bundle_message").asBoolean -> {
                    it.remove("is_msg_type_bundle_message")
                    it.remove("location")
                    bundleMessageImpressions.add(it)
                }
                it.has("is_recommend_item_noti") &&
                        it.get("is_recommend_item_noti").asBoolean -> {
                    it.remove("is_recommend_item_noti")
                    it.remove("location")
                    recommendItemImpressions.add(it)
                }
            }
        }

        //item and ads impressions
        if (normalItems.isNotEmpty()) {
            // Buckets are sent in this fixed order, not in the order the objects arrived, and only
            // when non-empty, so no call carries an empty list.
            session.tracker.trackTargetImpressions("item", impressions = normalItems)
        }
        if (crmMessageItems.isNotEmpty()) {
            session.tracker.trackTargetImpressions("crm_message", impressions = crmMessageItems)
        }

        //order impressions
        if (orderBubbleItems.isNotEmpty()) {
            session.tracker.trackTargetImpressions("order_bubble",
                    impressions = orderBubbleItems)
        }
        if (orderBannerItems.isNotEmpty()) {
            session.tracker.trackTargetImpressions("order_banner",
                    impressions = orderBannerItems)
        }
        //video thumbnail impressions
        if (videoThumbnailImpressions.isNotEmpty()) {
            // The generic loop below passes target type first and page section second, so media
            // thumbnails go out with an empty target and their name as the section.
            session.tracker.trackImpressions("",
                    "video_play_thumbnail", videoThumbnailImpressions)
        }

        //image thumbnail impressions
        if (imageThumbnailImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("",
                    "image_thumbnail", imageThumbnailImpressions)
        }

        // QR alerts use the target-only call, like items and orders.
        if (imageAlertImpressions.isNotEmpty()) {
            session.tracker.trackTargetImpressions("qrcode_alert",
                    impressions = imageAlertImpressions)
        }

        //faq message impression
        if(messageList.isNotEmpty()) {
            // Each collected FAQ object is sent as its JSON string with the constant 1 as the
            // first argument; one report covers the whole batch.
            val faqMessages = messageList.map {
                ReportFaqBotRequest.Message(1, it.toString())
            }.toList()
            // Conversation and shop ids are read from chatInfo's chat parameters at send time and
            // passed as strings.
            session.faqBotReporter.report(chatInfo.chatParams.conversationId().toString(),
                chatInfo.chatParams.shopId().toString(),
                faqMessages)
        }

        //evaluation card impressions
        if (sdkmapChatMessageList.isNotEmpty()) {
            // Evaluation cards use an explicit info object instead of the plain target and section
            // overload.
            session.tracker.trackImpressionsWithInfo(TrackingV3.createInfo(
                "subacc_chat_window", "", "evaluation_card"),
                sdkmapChatMessageList
            )
        }

        //sdk chat impressions
        for ((sectionTargetPair, impressions) in genericImpressions) {
            // mutableMapOf keeps insertion order, so groups are sent in the order their first
            // object appeared, and each list holds at least one object.
            val(pageSection, targetType) = sectionTargetPair
            session.tracker.trackImpressions(targetType, pageSection, impressions)
        }

        if (safetytipsImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("safety_tip", "", safetytipsImpressions)
        }

        // Game quota impression
        if (gameQuotaFailImpressions.isNotEmpty()) {
            session.tracker.trackTargetImpressions("msg_games_fail_quota",
                impressions = gameQuotaFailImpressions)
        }

        // Game blocked impression
        if (gameBlockedFailImpressions.isNotEmpty()) {
            session.tracker.trackTargetImpressions("msg_games_fail_block",
                impressions = gameBlockedFailImpressions)
        }

        // Game Message impression
        if (gameMessageImpressions.isNotEmpty()) {
            session.tracker.trackTargetImpressions("msg_games",
                impressions = gameMessageImpressions)
        }

        // Verify phone number
        if (verifyPhoneNumberImpressions.isNotEmpty()) {
            // The whole bucket goes to one target, chosen from the user's phone verification state
            // at send time rather than when the message was shown: verified gives
            // verify_successful, otherwise verify_here.
            if (ShopeeApplication.get().appComponent.userInfo().isPhoneVerified) {
                session.tracker.trackImpressions("verify_successful", "system_noti",
                    verifyPhoneNumberImpressions)
            } else {
                session.tracker.trackImpressions("verify_here", "system_noti",
                    verifyPhoneNumberImpressions)
            }
        }

        // RR entrance impressions
        if (rrEntranceImpressions.isNotEmpty()) {
            // RR entrance notices, like media thumbnails, go out with an empty target.
            session.tracker.trackImpressions("",
                "rr_entrance_noti", rrEntranceImpressions)
        }

        // Request logistics info impressions
        if (requestLogisticsInfoImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("inquiry_logistics", "system_noti",
                    requestLogisticsInfoImpressions)
        }

        // The logistics notices share the section system_noti and differ only by target.
        if (expediteDeliveryImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("expedite_delivery", "system_noti",
                    expediteDeliveryImpressions)
        }

        // All FAQ chatbot types below share the section faq, and bundle messages also use faq
        // here.
        if (newFaqImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("new_faq", "faq",
                    newFaqImpressions)
        }
        
        if (categoryListImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("category_list", "faq",
                    categoryListImpressions)
        }

        if (questionListImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("question_list", "faq",
                    questionListImpressions)
        }

        if (feedbackPromptImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("feedback_prompt", "faq",
                    feedbackPromptImpressions)
        }

        if (unsupportedInputImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("unsupported_input", "faq",
                    unsupportedInputImpressions)
        }

        if (liveAgentPromptImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("live_agent_prompt", "faq",
                    liveAgentPromptImpressions)
        }

        if (bundleMessageImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("bundle_message", "faq",
                    bundleMessageImpressions)
        }

        // Recommended item notices are sent with an empty section.
        if (recommendItemImpressions.isNotEmpty()) {
            session.tracker.trackImpressions("chatroom_rcmd_noti", "", recommendItemImpressions)
        }
    }

}
