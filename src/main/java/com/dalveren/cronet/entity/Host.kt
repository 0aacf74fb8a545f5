package com.dalveren.cronet.entity

/**
 * A host known to speak QUIC: its name, its port and the port QUIC is reached on there.
 */
data class Host(val host: String, val port: Int, val alternatePort: Int)
