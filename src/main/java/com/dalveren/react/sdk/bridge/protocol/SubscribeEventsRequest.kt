/*
 * Request payload listing the SubscribedEvent entries to subscribe to, extending BaseProtocol.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class SubscribeEventsRequest(val events: List<SubscribedEvent>) : BaseProtocol()
