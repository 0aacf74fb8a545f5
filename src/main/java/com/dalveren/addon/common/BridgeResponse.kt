package com.dalveren.addon.common

/**
 * A bridge call's status, as the add-on documents its values.
 */
class BridgeResponse(val status: Int)
