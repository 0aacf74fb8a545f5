package com.dalveren.addon.commonerrorhandler

import java.io.Serializable

/**
 * The error an issue report is filed about, handed to the report screen as its "errorInfo" extra:
 * its [CommonErrorType] index and the message the page had.
 */
data class ErrorInfo(val type: Int, val message: String? = null) : Serializable
