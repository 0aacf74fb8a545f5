/*
 * Whether a reset deleted all it tried to; SafeModeViewModel emits it.
 */
package com.dalveren.app.safemode.presentation.viewmodel

data class ResetResult(val success: Boolean)
