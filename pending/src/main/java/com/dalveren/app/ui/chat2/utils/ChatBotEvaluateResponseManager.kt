/*
 * Tracks chat bot evaluation steps per FAQ session and reports their timestamps. Callers feed
 * steps through recordStep, and onChatMessage records the final one from an incoming message. Each
 * step is checked against the list already stored for its SessionKey in stepsBySession and is
 * appended only if its predecessor is present. Reaching T3 or T4 flushes the session:
 * buildReportMessage turns the list into a JSON trace, and flushSession hands it to
 * ReportFaqBotTask. T4 also drops the session's entry, and nothing runs while the evaluate feature
 * flag is off.
 */
package com.dalveren.app.ui.chat2.utils

import androidx.annotation.Keep
import androidx.appcompat.widget.u
import com.google.gson.JsonObject
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.chat.ChatFeatureFlags
import com.dalveren.app.data.viewmodel.chat.ChatMessage
import com.dalveren.app.data.viewmodel.chat.ChatMessageBusinessTrackingPayload
import com.dalveren.app.domain.interactor.chat.ChatInteractor
import com.dalveren.app.network.http.data.chat.ReportFaqBotRequest
import com.dalveren.sdk.util.JsonUtils
import java.util.Locale
import org.androidannotations.api.BackgroundExecutor

class ChatBotEvaluateResponseManager(val interactor: ChatInteractor) {
    /**
     * Steps recorded so far for each session, in arrival order; each insert stores a new copy of
     * the list rather than mutating the old one.
     */
    val stepsBySession: HashMap<SessionKey, List<StepInfo>> = HashMap()
    /**
     * Latest sessionId seen for each request id, overwritten on every recordStep call before the
     * step is validated.
     */
    val sessionIdsByRequest: HashMap<String, Long> = HashMap()

    /**
     * The value of the last step in a flushed list becomes the first argument of the report
     * message: T1 to T3 share 11 and T4 has 12, so a flush at T3 sends 11 and a flush at T4 sends
     * 12.
     */
    @Keep
    enum class StepType(val value: Int) {
        T1(11),
        T2(11),
        T3(11),
        T4(12)
    }

    /**
     * One recorded step. The timestamp is taken when the object is built, so it marks when
     * recordStep ran. It is part of equals and hashCode, so two steps with equal fields built in
     * different milliseconds are not equal.
     */
    class StepInfo(
        val step: StepType,
        val requestId: String,
        val pChatId: Long,
        val oppositeUserShopId: Long,
    ) {
        val timestamp: Long = System.currentTimeMillis()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StepInfo) return false

            if (step != other.step) return false
            if (requestId != other.requestId) return false
            if (pChatId != other.pChatId) return false
            if (oppositeUserShopId != other.oppositeUserShopId) return false
            if (timestamp != other.timestamp) return false

            return true
        }

        override fun hashCode(): Int {
            var result = step.hashCode()
            result = 31 * result + requestId.hashCode()
            result = 31 * result + pChatId.hashCode()
            result = 31 * result + oppositeUserShopId.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "StepInfo(step=$step, requestId=$requestId, pChatId=$pChatId, oppositeUserShopId=$oppositeUserShopId, timestamp=$timestamp)"
        }
    }

    /**
     * Key for stepsBySession; equality and hash use only sessionId and pChatId, so a freshly built
     * key finds the stored list.
     */
    class SessionKey(
        val sessionId: Long,
        val pChatId: Long,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionKey) return false

            if (sessionId != other.sessionId) return false
            if (pChatId != other.pChatId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sessionId.hashCode()
            result = 31 * result + pChatId.hashCode()
            return result
        }

        override fun toString(): String {
            return "SessionKey(sessionId=$sessionId, pChatId=$pChatId)"
        }
    }

    /**
     * Records T4 only when the tracking payload yields a non-empty trace id and the message
     * carries faqInfo; the session id comes from faqInfo and the shop id is null, which recordStep
     * stores as 0.
     */
    fun onChatMessage(message: ChatMessage) {
        try {
            if (!ChatFeatureFlags.isChatBotEvaluateEnabled()) return
            val traceId = extractTraceId(message.businessTrackingPayload)
            if (traceId.isEmpty()) return
            if (message.faqInfo == null) return

            recordStep(
                requestId = traceId,
                step = StepType.T4,
                sessionId = message.faqInfo!!.faq_session_id,
                pChatId = message.pchatId,
                oppositeUserShopId = null,
            )
        } catch (e: Throwable) {
            u.o(e, e)
        }
    }

    /**
     * A stale session for the same pChatId is dropped before the new step is validated, so a new
     * session that starts with T2 still discards the old one even though the T2 is rejected.
     * Example: T1, T2, T3 flushes t1 to t3 with value 11; a later T4 flushes all four with 12 and
     * removes the entry.
     */
    fun recordStep(
        requestId: String,
        step: StepType,
        sessionId: Long,
        pChatId: Long,
        oppositeUserShopId: Long?,
    ) {
        try {
            if (!ChatFeatureFlags.isChatBotEvaluateEnabled()) return
            sessionIdsByRequest[requestId] = sessionId

            val stepInfo = StepInfo(step, requestId, pChatId, oppositeUserShopId ?: 0L)
            val sessionKey = SessionKey(sessionId, pChatId)

            removeStaleSessionKey(sessionKey)

            val currentSteps = stepsBySession[sessionKey]?.toMutableList() ?: mutableListOf()
            if (!isValidStepOrder(stepInfo, currentSteps)) {
                return
            }

            currentSteps.add(stepInfo)
            stepsBySession[sessionKey] = currentSteps

            if (step == StepType.T3 || step == StepType.T4) {
                flushSession(sessionKey)
            }

            if (step == StepType.T4) {
                stepsBySession.remove(sessionKey)
            }
        } catch (e: Throwable) {
            u.o(e, e)
        }
    }

    /**
     * Steps must be non-empty, since first() throws otherwise. Builds JSON such as
     * {"trace_id":"abc","t1":<ms>,"t2":<ms>}; a repeated step type rewrites its key, so the later
     * timestamp wins.
     */
    fun buildReportMessage(steps: List<StepInfo>): ReportFaqBotRequest.Message {
        val traceBuilder = JsonObject()
        val traceId = steps.first().requestId
        traceBuilder.addProperty("trace_id", traceId)
        steps.forEach { stepInfo ->
            val field = stepInfo.step.name.lowercase(Locale.getDefault())
            traceBuilder.addProperty(field, stepInfo.timestamp)
        }

        return ReportFaqBotRequest.Message(steps.last().step.value, traceBuilder.toString())
    }

    /**
     * Returns null for null or blank input and when parsing throws.
     */
    fun parseTrackingPayload(businessTrackingPayload: String?): ChatMessageBusinessTrackingPayload? {
        try {
            return businessTrackingPayload
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    JsonUtils.GsonUtils2.h(
                        it,
                        ChatMessageBusinessTrackingPayload::class.java
                    )
                }
        } catch (e: Throwable) {
            u.o(e, e)
        }
        return null
    }

    /**
     * An empty string means no trace id, and onChatMessage stops on it.
     */
    fun extractTraceId(businessTrackingPayload: String?): String {
        try {
            val payload = parseTrackingPayload(businessTrackingPayload)
            return payload?.traceId ?: ""
        } catch (e: Throwable) {
            u.o(e, e)
        }
        return ""
    }

    /**
     * Each step needs its predecessor anywhere in the list, not as the last entry: with [T1, T2,
     * T3] another T2 is accepted, while T4 on [T1, T2] is rejected.
     */
    fun isValidStepOrder(
        step: StepInfo,
        currentSteps: List<StepInfo>,
    ): Boolean {
        return when (step.step) {
            StepType.T1 -> true

            StepType.T2 -> currentSteps.any { it.step == StepType.T1 }

            StepType.T3 -> currentSteps.any { it.step == StepType.T2 }

            StepType.T4 -> currentSteps.any { it.step == StepType.T3 }
        }
    }

    /**
     * recordStep calls this before every insert, so the map keeps at most one key per pChatId and
     * find has at most one match; removing the key through the keys view also drops its steps.
     */
    fun removeStaleSessionKey(sessionKey: SessionKey) {
        val activeSession = stepsBySession.keys.find { it.pChatId == sessionKey.pChatId }?.sessionId
        if (activeSession != null && activeSession != sessionKey.sessionId) {
            stepsBySession.keys.remove(SessionKey(activeSession, sessionKey.pChatId))
        }
    }

    /**
     * The shop id comes from the last stored step, so a flush after onChatMessage's T4 passes 0.
     * The flag is checked again after the message is built, so turning it off in between drops the
     * report.
     */
    fun flushSession(sessionKey: SessionKey) {
        try {
            val steps = stepsBySession[sessionKey]
            val message = steps?.let { buildReportMessage(it) }
            val pChatId = sessionKey.pChatId
            val oppositeUserShopId = stepsBySession[sessionKey]?.lastOrNull()?.oppositeUserShopId
            if (!ChatFeatureFlags.isChatBotEvaluateEnabled() || message == null) return
            val task = ReportFaqBotTask(this, pChatId, oppositeUserShopId, message)
            // Post to the dedicated looper thread when available, otherwise run in the background executor
            if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
                // If posting to the looper handler throws, the same task is handed to the
                // background executor instead, so the report is still dispatched.
                try {
                    AnrLooperThread.handler.post(AnrExecutionPolicy.TaskWrapper(task))
                    AnrLooperThread.handlerThread
                } catch (e: Throwable) {
                    e.message
                    AnrLooperThread.handlerThread
                    BackgroundExecutor.execute(task)
                }
            } else {
                BackgroundExecutor.execute(task)
            }
        } catch (e: Throwable) {
            u.o(e, e)
        }
    }
}
