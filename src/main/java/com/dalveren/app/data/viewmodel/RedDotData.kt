/*
 * Tracks a badge dot by creation times; zero means nothing is showing.
 */
package com.dalveren.app.data.viewmodel

data class RedDotData(
        val lastDismissDotCreationTime: Int = 0,
        val currentCreationTime: Int = 0
) {

    fun isShowing() = currentCreationTime > 0

    /**
     * Example: with current 3 and last dismissal 7, a creation time of 5 is not new.
     */
    fun isNewData(creationTime: Int) =
            creationTime > currentCreationTime && creationTime > lastDismissDotCreationTime
}
