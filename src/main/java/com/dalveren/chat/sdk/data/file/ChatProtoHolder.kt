/*
 * Holds a single Wire instance, exposed read-only as wire.
 */
package com.dalveren.chat.sdk.data.file

import com.squareup.wire.Wire

class ChatProtoHolder(val wire: Wire)
