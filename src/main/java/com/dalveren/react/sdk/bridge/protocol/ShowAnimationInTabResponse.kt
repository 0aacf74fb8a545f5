/*
 * Response payload reporting whether an animation is showing in a tab.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class ShowAnimationInTabResponse(val showing: Boolean) : BaseProtocol()
