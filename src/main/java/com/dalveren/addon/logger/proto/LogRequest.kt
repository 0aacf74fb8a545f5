package com.dalveren.addon.logger.proto

/**
 * A page's log request: the tag and the message.
 */
class LogRequest(val tag: String?, val message: String?)
