package com.dalveren.addon.commonerrorhandler.impl.proto

/**
 * Create the ErrorActions obj
 * @param goBackAction action for going back
 * @param retryAction action for retrying
 */

class ErrorActions(
    errorCase: String,
    subCategory: String,
    currentPageId: String,
    previousPageId: String,
    val goBackAction: () -> Unit,
    val retryAction: () -> Unit
)
