/*
 * Returns the configured layout names, or an empty set when none are configured.
 */
package com.dalveren.app.asyncinflate

object AsyncLayoutSetProvider : () -> LinkedHashSet<String> {
    override fun invoke(): LinkedHashSet<String> {
        return AsyncInflateUtils.asyncInflateData.asyncLayoutSet ?: LinkedHashSet()
    }
}
