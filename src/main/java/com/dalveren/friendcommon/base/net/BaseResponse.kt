package com.dalveren.friendcommon.base.net

/**
 * The friends server's answer to a request that returns no data.
 */
open class BaseResponse
