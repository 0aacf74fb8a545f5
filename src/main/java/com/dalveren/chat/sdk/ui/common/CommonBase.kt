package com.dalveren.chat.sdk.ui.common

/**
 * The common frame a chat SDK screen may give itself; a screen without one gives null.
 */
abstract class CommonBase
