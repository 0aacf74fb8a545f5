package com.dalveren.impression.dre.interceptor

/**
 * Lets each impression of a page through once: the impression ids already reported are recorded,
 * and the views waiting for their delay are kept until they are reported or cleared.
 */
class ImpressionInterceptor {

    private val records = HashSet<String>()

    private val pending = HashMap<String, Long>()

    /**
     * True when the impression must not be reported now: it was reported already, or it has not
     * been visible for delayMs since the first time it was seen visible (at now).
     */
    @Synchronized
    fun intercept(impressionId: String, delayMs: Long, now: Long): Boolean {
        if (records.contains(impressionId)) {
            return true
        }
        val since = pending.getOrPut(impressionId) { now }
        if (now - since < delayMs) {
            return true
        }
        pending.remove(impressionId)
        records.add(impressionId)
        return false
    }

    /**
     * The view went out of sight before its delay passed: its waiting starts again next time.
     */
    @Synchronized
    fun onHidden(impressionId: String) {
        pending.remove(impressionId)
    }

    /**
     * Forgets what was reported, so every impression is reported again.
     */
    @Synchronized
    fun clearRecords() {
        records.clear()
    }

    /**
     * Forgets what was reported and what was waiting, as when the page leaves the screen.
     */
    @Synchronized
    fun clearImpressions() {
        records.clear()
        pending.clear()
    }
}
