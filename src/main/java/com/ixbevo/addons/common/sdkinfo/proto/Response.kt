package com.ixbevo.addons.common.sdkinfo.proto

/** An account-info answer: error code 0 with the data, or an error code with its message. */
data class Response(val errorCode: Int, val errorMsg: String?, val data: UserInfo?)
