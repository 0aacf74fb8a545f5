/*
 * Pairs an optional dialog with an optional action, both null by default.
 */
package com.dalveren.app.safemode.data.model

import androidx.annotation.Keep

@Keep
data class SolutionDto(
    val dialog: DialogDto? =null,
    val action: ActionDto? =null,
)
