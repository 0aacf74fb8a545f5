/*
 * Wraps a chat message so the DRE container can render it: it extends ChatMessage, implements
 * DREMessage, and exposes its own fields and inherited state through the getDRE accessors. It also
 * derives the preview, in-app notification, search and quote texts from the per-type config that
 * DreContainerManager returns. Most methods first consult the shared companion field perfEntry
 * through ShPerfA, ShPerfB or ShPerfC; when that hook reports it handled the call, its result is
 * returned and the local logic is skipped. The preview paths meet in getPreviewTextWithPrefix,
 * which reads config to decide whether to prepend getPreviewTextPrefix. Config failures are
 * reported and become null, so callers fall back to the superclass text.
 */
package com.dalveren.app.data.viewmodel.chat

import android.content.Context
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.JsonObject
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.application.ErrorReporter
import com.dalveren.app.dre.container.DreContainerManager
import com.dalveren.app.dre.container.DreRenderHelper
import com.dalveren.app.network.http.data.chat.GetFaqSessionResponse
import com.dalveren.app.ui.chat.cell.chatlabel.ChatLabelBuilder
import com.dalveren.app.ui.chat.cell.chatlabel.ChatLabelKind
import com.dalveren.app.ui.chat.cell.chatlabel.DefaultChatLabelBuilder
import com.dalveren.app.ui.chat2.subview.ChatStatusHelper
import com.dalveren.app.ui.chat2.subview.ChatTimeAndStatusView
import com.dalveren.app.ui.chat2.utils.BubbleStyleHelper
import com.dalveren.app.util.ImageUrlHelper
import com.dalveren.chat.sdk.domain.model.MenuExecuteData
import com.dalveren.chat.sdk.dre.DREMessage
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.Objects

public class ChatDREMessage : ChatMessage(), DREMessage {

    /**
     * Opaque business object handed back unchanged by getDRELocalBizMsg; nothing in this class
     * reads it.
     */
    var localBizMsg: ChatMessage? = null
    /**
     * JSON that getDRELocalSelfJson exposes; getQuoteImageUrl also evaluates the config's
     * expressionAndroid against it when the chatMsgJson expression yields nothing.
     */
    var localSelfJson: String? = null
    var menuData: MenuExecuteData? = null
    /**
     * Fallback identifier returned by getRef when the message id is 0 or useRefId is set, and so
     * also the value of getDREMessageId and getRefStr in those cases.
     */
    var refId: Long = 0L
    var renderCacheData: String? = null
    var renderNodeId: String? = null
    /**
     * Forces getRef to return refId even when a non-zero message id exists.
     */
    var useRefId: Boolean = false
    /**
     * Stored size values that the DRE accessors return as they are; this class never computes
     * them.
     */
    var viewHeight: Int = 0
    var viewWidth: Int = 0
    private val TAG: String = "ChatDRECMessage"
    /**
     * Reported by getDREEnableReply and part of equals, so two messages that differ only in this
     * flag are not equal.
     */
    var enableReply: Boolean = true

    /**
     * Shared body of the preview-text entry points. It asks DreContainerManager for the raw
     * preview text, runs it through the prefix logic, and uses super.getPreviewText(uniform) only
     * when that yields null; uniform affects nothing else here.
     */
    private fun getDREPreviewTextFromConfig(uniform: Boolean? = false): CharSequence? {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            // When the hook is set and os[0] is true, os[1] is returned as the answer and the
            // config lookup is skipped; the same two-slot pattern recurs in the ShPerfB calls
            // below.
            val os = ShPerfB.perf(arrayOf<Any?>(uniform), this, perfEntry, false, 16,
                arrayOf<Class<*>>(Boolean::class.javaObjectType), CharSequence::class.java)
            if (os[0] as Boolean) {
                return os[1] as CharSequence?
            }
        }
        val previewTextWithPrefix = getPreviewTextWithPrefix(DreContainerManager.getPreviewText(this))
        return previewTextWithPrefix ?: super.getPreviewText(uniform)
    }

    /**
     * Returns originText, possibly prefixed, when it is non-empty; otherwise the custom preview
     * text when that is non-empty; otherwise null, which lets every caller fall back to its
     * superclass text.
     */
    private fun getPreviewTextWithPrefix(originText: CharSequence?): CharSequence? {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(originText), this, perfEntry, false, 34,
                arrayOf<Class<*>>(CharSequence::class.java), CharSequence::class.java)
            if (os[0] as Boolean) {
                return os[1] as CharSequence?
            }
        }
        if (!originText.isNullOrEmpty()) {
            // 检查是否需要prefix
            var needPrefix: Boolean? = null
            val manager = DreContainerManager
            val type = getType()
            // The hook registered on DreContainerManager can decide needPrefix for this message
            // type; otherwise the type's previewMessage config decides.
            val model = ShPerfA.perf(arrayOf<Any?>(type), manager, DreContainerManager.perfEntry, false, 45,
                arrayOf<Class<*>>(Int::class.javaObjectType), Boolean::class.javaObjectType)
            if (model.on) {
                needPrefix = model.result as Boolean?
            } else {
                // If reading config throws, the error is reported and needPrefix stays null, which
                // below means no prefix.
                try {
                    needPrefix = manager.getConfig(type)?.previewMessage?.needPrefix
                } catch (e: Throwable) {
                    ApmManager.getInstance().reportException(e)
                }
            }
            // Only an explicit true adds the prefix; a null config, null previewMessage or false
            // keeps the original text. For example, prefix "P" with text "hi" returns "Phi".
            if (needPrefix == true) {
                return getPreviewTextPrefix() + originText
            }
            return originText
        }
        // A null or empty originText lands here, so the DRE text wins over the custom text
        // whenever both exist.
        val customPreviewText = getCustomPreviewText()
        if (!customPreviewText.isNullOrEmpty()) {
            return getCustomPreviewText()
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(other), this, perfEntry, false, 1,
                arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType)
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        // Identity short-circuit, then the class check, so a plain ChatMessage is never equal to a
        // ChatDREMessage, even when super.equals would match.
        if (this === other) return true
        if (other !is ChatDREMessage) return false
        return super.equals(other) && getDREEnableReply() == other.getDREEnableReply()
    }

    /**
     * Text for in-app notifications, resolved through the same config and prefix path as the
     * normal preview, with the superclass text as the last fallback.
     */
    override fun getInAppNotiPreviewText(): CharSequence {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), CharSequence::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(),
                CharSequence::class.java) as CharSequence
        }
        val manager = DreContainerManager
        val text: CharSequence?
        if (ShPerfC.checkNotNull(DreContainerManager.perfEntry)
            && ShPerfC.on(arrayOf<Any?>(this), manager, DreContainerManager.perfEntry, false, 29,
                arrayOf<Class<*>>(DREMessage::class.java), CharSequence::class.java)
        ) {
            text = ShPerfC.perf(arrayOf<Any?>(this), manager, DreContainerManager.perfEntry, false, 29,
                arrayOf<Class<*>>(DREMessage::class.java), CharSequence::class.java) as CharSequence?
        } else {
            text = try {
                val config = manager.getConfig(getDREMessageType())
                // A type-specific inAppNotiPreviewMessage is preferred; when it is absent, the
                // general previewMessage is used, so types without a notification entry show their
                // normal preview.
                val previewMessage = config?.inAppNotiPreviewMessage ?: config?.previewMessage
                manager.resolveText(this@ChatDREMessage, previewMessage)
            } catch (e: Throwable) {
                // A failure in config lookup or text resolution is reported and yields null text,
                // which ends in super.getInAppNotiPreviewText().
                ErrorReporter.report(e, e)
                null
            }
        }
        return getPreviewTextWithPrefix(text) ?: super.getInAppNotiPreviewText()
    }

    /**
     * The uniform variant routes straight into getDREPreviewTextFromConfig, so the DRE preview and
     * the ChatMessage preview share one implementation.
     */
    override fun getPreviewText(uniform: Boolean?): CharSequence? {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(uniform), this, perfEntry, false, 32,
                arrayOf<Class<*>>(Boolean::class.javaObjectType), CharSequence::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(uniform), this, perfEntry, false, 32,
                arrayOf<Class<*>>(Boolean::class.javaObjectType), CharSequence::class.java) as CharSequence?
        }
        return getDREPreviewTextFromConfig(uniform)
    }

    /**
     * Prefix chosen by chatLabelType: the two MESSAGE_LABEL kinds build a label from this message,
     * the two PLAIN_LABEL kinds build a default label, and any other value gives an empty string,
     * which the caller still concatenates.
     */
    override fun getPreviewTextPrefix(): String {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 33, arrayOf<Class<*>>(), String::class.java)
        if (model.on) {
            return model.result as String
        }
        val labelKind = ChatLabelKind
        val chatLabelType = this.chatLabelType
        // A hook registered on ChatLabelKind can supply the label for this type and message before
        // the built-in branches run.
        val labelModel = ShPerfA.perf(arrayOf<Any?>(chatLabelType, this), labelKind, ChatLabelKind.perfEntry, false, 3,
            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, ChatMessage::class.java), String::class.java)
        return if (labelModel.on) {
            labelModel.result as String
        } else if (chatLabelType == ChatLabelKind.MESSAGE_LABEL_PRIMARY
            || chatLabelType == ChatLabelKind.MESSAGE_LABEL_SECONDARY
        ) {
            ChatLabelBuilder(this).build()
        } else if (chatLabelType == ChatLabelKind.PLAIN_LABEL_PRIMARY
            || chatLabelType == ChatLabelKind.PLAIN_LABEL_SECONDARY
        ) {
            DefaultChatLabelBuilder().build()
        } else {
            ""
        }
    }

    /**
     * Image URL for a quoted DRE message, chosen from three config sources in order; each is tried
     * only when the previous one is null or empty.
     */
    override fun getQuoteImageUrl(): String? {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 36, arrayOf<Class<*>>(),
            String::class.java)
        if (model.on) {
            return model.result as String?
        }
        val manager = DreContainerManager
        val managerPerfEntry = DreContainerManager.perfEntry
        val os = if (managerPerfEntry != null) {
            ShPerfB.perf(arrayOf<Any?>(this), manager, managerPerfEntry, false, 34,
                arrayOf<Class<*>>(Any::class.java), String::class.java)
        } else {
            null
        }
        val imageUrl: String?
        if (os != null && os[0] as Boolean) {
            imageUrl = os[1] as String?
        } else {
            imageUrl = try {
                val config = manager.getConfig(getDREMessageType())
                // The first source evaluates the quote config's expression against the chat
                // message JSON.
                var url = manager.evaluateExpression(config?.quoteMessage?.imageDesc?.expression,
                    getDREChatMsgJson(), null)
                if (url.isNullOrEmpty()) {
                    // The second source evaluates expressionAndroid against the local self JSON;
                    // the third is the static imgUrl, which may itself be null.
                    url = manager.evaluateExpression(config?.quoteMessage?.imageDesc?.expressionAndroid,
                        getDRELocalSelfJson(), null)
                    if (url.isNullOrEmpty()) {
                        url = config?.quoteMessage?.imageDesc?.imgUrl
                    }
                }
                url
            } catch (e: Throwable) {
                ApmManager.getInstance().reportException(e)
                null
            }
        }
        if (getType() == 4 && !imageUrl.isNullOrEmpty() && !imageUrl.startsWith("http")) {
            return ImageUrlHelper.buildImageUrl(imageUrl, 4231)
        }
        return DreContainerManager.normalizeImageUrl(imageUrl)
    }

    /**
     * Stable reference for this message: the message id when it is non-zero and useRefId is false,
     * else refId. For example, message id 0 with refId 9 returns 9, and message id 55 with
     * useRefId true also returns refId.
     */
    fun getRef(): Long {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 37, arrayOf<Class<*>>(),
                Long::class.javaPrimitiveType)
            if (os[0] as Boolean) {
                return os[1] as Long
            }
        }
        if (getMessageId() != 0L && !useRefId) {
            return getMessageId()
        }
        return refId
    }

    /**
     * Search-result text: same shape as the in-app notification text, but a searchPreviewMessage
     * config entry is preferred over previewMessage.
     */
    override fun getSearchPreviewText(): CharSequence {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 42, arrayOf<Class<*>>(),
            CharSequence::class.java)
        if (model.on) {
            return model.result as CharSequence
        }
        val manager = DreContainerManager
        val managerPerfEntry = DreContainerManager.perfEntry
        val os = if (managerPerfEntry != null) {
            ShPerfB.perf(arrayOf<Any?>(this), manager, managerPerfEntry, false, 37,
                arrayOf<Class<*>>(DREMessage::class.java), CharSequence::class.java)
        } else {
            null
        }
        var text: CharSequence? = null
        if (os != null && os[0] as Boolean) {
            text = os[1] as CharSequence?
        } else {
            try {
                val config = manager.getConfig(getDREMessageType())
                val previewMessage = config?.searchPreviewMessage ?: config?.previewMessage
                // If resolution throws, text stays null, so the result falls through to the prefix
                // logic and then to super.getSearchPreviewText().
                text = manager.resolveText(this@ChatDREMessage, previewMessage)
            } catch (e: Throwable) {
                ErrorReporter.report(e, e)
            }
        }
        return getPreviewTextWithPrefix(text) ?: super.getSearchPreviewText()
    }

    /**
     * Serialises the card's display state into a JSON string for the DRE renderer; any exception,
     * including a cast failure on the status pair, is reported and returns null.
     */
    override fun initCardProperty(context: Context): String? {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(context), this, perfEntry, false, 47,
                arrayOf<Class<*>>(Context::class.java), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(context), this, perfEntry, false, 47,
                arrayOf<Class<*>>(Context::class.java), String::class.java) as String?
        }
        return try {
            val viewHolder = DreRenderHelper.getViewHolder(context)
            if (viewHolder == null) {
                Objects.toString(context)
            }
            val cardProperty = JsonObject()
            val helper = BubbleStyleHelper
            // Bubble style is derived from this message's bubble type, so it changes with the
            // message's position and direction as BubbleStyleHelper computes them.
            cardProperty.addProperty("bubbleStyle", helper.toStyleValue(helper.getBubbleType(this@ChatDREMessage)))
            cardProperty.addProperty("chatLabelType", chatLabelType)
            cardProperty.addProperty("timestamp", getTime())
            // Only the second element of the time-and-status pair is used, cast to SendStatus; its
            // ordinal is what the renderer receives, so reordering that enum changes the emitted
            // numbers.
            val sendStatus = ChatStatusHelper.getTimeAndStatus(this@ChatDREMessage).second as ChatTimeAndStatusView.SendStatus
            cardProperty.addProperty("sendStatus", sendStatus.ordinal)
            cardProperty.addProperty("feedback", getFeedbackDisplayOption())
            // Session info comes from the view holder found for this context; a missing holder
            // gives null here and a JSON null for "faqSession".
            val info: GetFaqSessionResponse.ChatFaqSessionInfo? = viewHolder?.faqSessionState?.getSessionInfo()
            cardProperty.add("faqSession", DreRenderHelper.jsonConverter.toJsonTree(info))
            cardProperty.toString()
        } catch (e: Throwable) {
            ApmManager.getInstance().reportException(e)
            null
        }
    }

    /**
     * The no-argument preview matches the uniform variant with uniform set to false.
     */
    override fun getPreviewText(): CharSequence? {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 31, arrayOf<Class<*>>(),
                CharSequence::class.java)
            if (os[0] as Boolean) {
                return os[1] as CharSequence?
            }
        }
        return getDREPreviewTextFromConfig(false)
    }

    /**
     * Accessors on this stretch only forward inherited ChatMessage state under the DREMessage
     * names.
     */
    override fun getDREChatLabelType(): Int {
        return chatLabelType
    }

    override fun getDREChatMsgJson(): String? {
        return chatMsgJson
    }

    fun getDREEnableReply(): Boolean {
        return enableReply
    }

    /**
     * Routes through the overridden getHintText, so the DRE hint also comes from
     * DreContainerManager first.
     */
    override fun getDREHintText(): String? {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 5, arrayOf<Class<*>>(), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 5, arrayOf<Class<*>>(),
                String::class.java) as String?
        }
        return getHintText()
    }

    override fun getDREIsFirstMessageInGroup(): Boolean {
        return isFirstMessageInGroup
    }

    override fun getDREIsRemote(): Boolean {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 7, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType)
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        return isRemote()
    }

    /**
     * Forwards to isShowTail, which is different from isDREShowTail; the two can return different
     * values for the same message.
     */
    override fun getDREIsShowTail(): Boolean {
        if (ShPerfC.checkNotNull(ChatDREMessage.perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 8, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 8, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType) as Boolean
        }
        return isShowTail()
    }

    /**
     * Forwards to the overridden getLinkUrl, so the hook can intercept at either level.
     */
    override fun getDRELinkUrl(): String? {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 9, arrayOf<Class<*>>(), String::class.java)
        if (model.on) {
            return model.result as String?
        }
        return getLinkUrl()
    }

    override fun getDRELocalBizMsg(): Any? {
        return localBizMsg
    }

    override fun getDRELocalSelfJson(): String? {
        return localSelfJson
    }

    /**
     * The DRE message id is the value from getRef, so it is refId whenever the message id is 0 or
     * useRefId is set.
     */
    override fun getDREMessageId(): Long {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 12, arrayOf<Class<*>>(),
            Long::class.javaPrimitiveType)
        if (model.on) {
            return model.result as Long
        }
        return getRef()
    }

    /**
     * The DRE message type is the ChatMessage type; the config lookups in this class key on it.
     */
    override fun getDREMessageType(): Int {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 13, arrayOf<Class<*>>(),
                Int::class.javaPrimitiveType)
            if (os[0] as Boolean) {
                return os[1] as Int
            }
        }
        return getType()
    }

    /**
     * Calls the shared preview path with the default uniform value of false.
     */
    override fun getDREPreviewText(): CharSequence? {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), CharSequence::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(),
                CharSequence::class.java) as CharSequence?
        }
        return getDREPreviewTextFromConfig()
    }

    override fun getDREPreviewTextPrefix(): String? {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(),
                String::class.java) as String?
        }
        return getPreviewTextPrefix()
    }

    override fun getDRERenderCacheData(): String? {
        return renderCacheData
    }

    override fun getDRERenderNodeId(): String? {
        return renderNodeId
    }

    /**
     * Copy text goes through getTextToCopy, which returns the superclass value unless its own hook
     * answers.
     */
    override fun getDRETextToCopy(): String? {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(),
                String::class.java) as String?
        }
        return getTextToCopy()
    }

    override fun getDRETime(): Int {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 21, arrayOf<Class<*>>(),
            Int::class.javaPrimitiveType)
        if (model.on) {
            return model.result as Int
        }
        return getTime()
    }

    override fun getDREViewHeight(): Int {
        return viewHeight
    }

    override fun getDREViewWidth(): Int {
        return viewWidth
    }

    /**
     * A hint from DreContainerManager for this message takes priority; the superclass hint is used
     * only when it returns null.
     */
    override fun getHintText(): String {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 25, arrayOf<Class<*>>(), String::class.java)
            if (os[0] as Boolean) {
                return os[1] as String
            }
        }
        val hintText = DreContainerManager.getHintText(this)
        return hintText ?: super.getHintText()
    }

    /**
     * The override adds only the hook check; without it, the superclass link URL is returned.
     */
    override fun getLinkUrl(): String? {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 27, arrayOf<Class<*>>(), String::class.java)
        if (model.on) {
            return model.result as String?
        }
        return super.getLinkUrl()
    }

    /**
     * No quote description unless the hook provides one; otherwise always null.
     */
    override fun getQuoteDesc(): String? {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 35, arrayOf<Class<*>>(),
                String::class.java) as String?
        }
        return null
    }

    /**
     * Decimal string form of getRef, for example 9 becomes "9".
     */
    fun getRefStr(): String {
        val model = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 39, arrayOf<Class<*>>(), String::class.java)
        if (model.on) {
            return model.result as String
        }
        return getRef().toString()
    }

    override fun getTextToCopy(): String {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 43, arrayOf<Class<*>>(), String::class.java)
            if (os[0] as Boolean) {
                return os[1] as String
            }
        }
        return super.getTextToCopy()
    }

    /**
     * Always true, so the DRE card places the timestamp itself rather than the default layout
     * doing it.
     */
    override fun isCustomTimestampPosition(): Boolean {
        return true
    }

    /**
     * Always false unless the hook answers; the tail rule based on config lives in isShowTail.
     */
    override fun isDREShowTail(): Boolean {
        val perfEntry = ChatDREMessage.perfEntry
        if (perfEntry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 49, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType)
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        return false
    }

    /**
     * A tail shows only for the first message in a group, and only when the manager's tail type
     * for this message type is exactly 1; a null tail type or any other value hides it.
     */
    override fun isShowTail(): Boolean {
        if (ShPerfC.checkNotNull(ChatDREMessage.perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 50, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, ChatDREMessage.perfEntry, false, 50, arrayOf<Class<*>>(),
                Boolean::class.javaPrimitiveType) as Boolean
        }
        var showTail = false
        if (isFirstMessageInGroup) {
            val tailType = DreContainerManager.getTailType(getType())
            if (tailType != null && tailType == 1) {
                showTail = true
            }
        }
        return showTail
    }

    /**
     * Stores the menu data in the public field; nothing in this class reads it back.
     */
    override fun setMenuExecuteData(menuData: MenuExecuteData?) {
        this.menuData = menuData
    }

    override fun toString(): String {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 62, arrayOf<Class<*>>(), String::class.java)
        ) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 62, arrayOf<Class<*>>(),
                String::class.java) as String
        }
        return super.toString()
    }

    /**
     * Static hook entry shared by all instances; while it is null, the ShPerfB and ShPerfC
     * branches are skipped and the local logic runs.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
