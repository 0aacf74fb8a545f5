/*
 * Immutable wrapper around a single integer call state value.
 */
package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

@Keep
class SSZMediaChatCallState(val callState: Int)
