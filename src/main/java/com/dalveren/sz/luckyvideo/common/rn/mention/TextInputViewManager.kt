/*
 * Serves a React Native text input named "SSZTextInput" whose views are MentionEditText, and adds
 * two events and two commands to the maps the base manager exports. JavaScript sends addMention
 * with a JSON payload or addText with a string. receiveCommand passes every command to the base
 * manager first, then handles the two custom ids only for MentionEditText views. addMention swaps
 * the text of a matching mention span for a completed, highlighted mention, and addText inserts at
 * the cursor.
 */
package com.dalveren.sz.luckyvideo.common.rn.mention

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.textinput.ReactEditText
import com.facebook.react.views.textinput.ReactTextInputManager
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan
import java.io.Serializable

open class TextInputViewManager : ReactTextInputManager() {
    companion object {
        private const val REACT_CLASS = "SSZTextInput"
        /**
         * The two custom command ids are negative, and the commands map gives JavaScript the names
         * for them.
         */
        private const val ADD_MENTION = -1
        private const val ADD_TEXT = -2
        /**
         * Used as the userId of every mention added through a command.
         */
        private const val RN_USER_ID: Long = -1
        private const val TAG = "TextInputViewManager"
    }

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): MentionEditText {
        return MentionEditText(context)
    }

    /**
     * Returning true lets this manager be registered in place of an existing one with the same
     * name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        val base = super.getExportedCustomDirectEventTypeConstants()
        val builder = MapBuilder.builder<String, Any>()
        // Base events are copied first so the text input's built-in events stay registered
        // alongside the two mention events.
        base?.let {
            for (mapEntry in it) {
                builder.put(mapEntry.key, mapEntry.value)
            }
        }
        // Each native event name maps to the JavaScript prop that receives it, for example
        // KeywordChanged to onMentionKeywordChanged.
        val mapBuilder = builder
            .put("MentionEnd", MapBuilder.of("registrationName", "onMentionEnd"))
            .put("KeywordChanged", MapBuilder.of("registrationName", "onMentionKeywordChanged"))

        return mapBuilder.build()
    }

    override fun getCommandsMap(): Map<String, Int>? {
        val base = super.getCommandsMap()
        val mapBuilder = MapBuilder.builder<String, Int>()
        // Base commands are kept, so the stock text input commands still reach
        // super.receiveCommand.
        base?.let {
            for (mapEntry in it) {
                mapBuilder.put(
                    mapEntry.key,
                    mapEntry.value
                )
            }
        }
        return mapBuilder
            .put("addMention", ADD_MENTION)
            .put("addText", ADD_TEXT)
            .build()
    }

    override fun receiveCommand(
        reactEditText: ReactEditText,
        commandId: Int,
        args: ReadableArray?
    ) {
        // Called for every id, the custom ones included.
        super.receiveCommand(reactEditText, commandId, args)
        // Other views get only the base handling and are not made focusable below.
        if (reactEditText !is MentionEditText) {
            return
        }
        Logger2.info(TAG, "receiveCommand $commandId")
        when (commandId) {
            ADD_MENTION -> {
                Logger2.info(TAG, "receiveCommand enter add mention")
                try {
                    args?.let {
                        val mentionJson = it.getString(0)
                        val mention = JsonUtils.fromJson(mentionJson, MentionPayload::class.java)
                        // A payload that parses to null adds nothing.
                        mention?.let { m ->
                            var name = m.text
                            // One leading "@" is stripped because addMention adds it back, so
                            // "@amy" becomes "amy" and then "@amy ".
                            if (name?.startsWith("@") == true) {
                                name = name.substring(1)
                            }
                            addMention(reactEditText, m.id, name, m.extra)
                        }
                    }
                } catch (e: Exception) {
                    // Parse or argument errors are logged and swallowed, so the focus lines still
                    // run.
                    Logger2.info(TAG, e.message)
                }
            }
            ADD_TEXT -> {
                Logger2.info(TAG, "receiveCommand enter add text")
                try {
                    args?.let {
                        val text = it.getString(0)
                        setText(reactEditText, text)
                    }
                } catch (e: Exception) {
                    Logger2.info(TAG, e.message)
                }
            }
        }
        // Runs after both custom commands and after any other id on a MentionEditText.
        reactEditText.isFocusableInTouchMode = true
        reactEditText.isFocusable = true
    }

    private fun addMention(
        reactEditText: MentionEditText,
        id: Int,
        name: String?,
        extra: String?
    ) {
        val spannable = reactEditText.spannable
        if (spannable != null) {
            val mentionSpans = spannable.getMentionSpans()
            var rangeStart = 0
            var rangeEnd = 0
            for (span in mentionSpans) {
                // The payload id is matched against the span's start offset, and only the first
                // match is replaced because of the break.
                if (span.rangeStart == id) {
                    spannable.removeSpan(span)
                    rangeStart = span.rangeStart
                    rangeEnd = span.rangeEnd

                    val s = reactEditText.spannable
                    if (s != null) {
                        // replace the pending mention range with the completed mention text
                        val newSpan = MentionSpan(s)
                        val mention = MentionData()
                        mention.extra = extra
                        mention.name = name
                        mention.userId = RN_USER_ID
                        val replaceStr = "@${mention.name} "
                        newSpan.mentionInfo = mention
                        newSpan.highlighted = true
                        newSpan.rangeStart = rangeStart
                        // Worked case: rangeStart 5 and name "amy" give replaceStr "@amy " of
                        // length 5, so rangeEnd is 9 and triggerText is "@amy".
                        newSpan.rangeEnd = rangeStart + replaceStr.length - 1
                        newSpan.triggerText = replaceStr.trim()
                        // The span is stored as pendingSpan before replace is called on the same
                        // spannable.
                        s.pendingSpan = newSpan
                        // The old span's range, already removed as a span, is overwritten with the
                        // new text.
                        s.replace(rangeStart, rangeEnd, replaceStr)
                    }
                    break
                }
            }
        }
        // Logged even when no span matched.
        Logger2.info(TAG, "setMention id $id name $name extra $extra")
    }

    private fun setText(reactEditText: MentionEditText, text: String?) {
        // Inserts at the current selection start, and a null text property throws here, which the
        // caller's catch logs.
        reactEditText.text!!.insert(reactEditText.selectionStart, text)
        Logger2.info(TAG, "setText text $text")
    }


    /**
     * Payload parsed from the addMention argument, with fields bound to the JSON keys "id", "text"
     * and "extra".
     */
    class MentionPayload : Serializable {
        @JvmField
        @SerializedName("id")
        var id = 0
        @JvmField
        @SerializedName("text")
        var text: String? = null
        @JvmField
        @SerializedName("extra")
        var extra: String? = null
    }
}
