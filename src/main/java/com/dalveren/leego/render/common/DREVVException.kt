/*
 * Runtime exception for rendering failures that can carry a numeric error code.
 */
package com.dalveren.leego.render.common

class DREVVException : RuntimeException {
    /**
     * Stays -1 unless the (Int, String?) constructor sets it.
     */
    var errorCode = -1
        private set

    constructor() : super()
    constructor(detailMessage: String?) : super(detailMessage)

    constructor(errorCode: Int, detailMessage: String?) : super(detailMessage) {
        this.errorCode = errorCode
    }

    constructor(detailMessage: String?, rothrowable: Throwable?) : super(detailMessage, rothrowable)
    constructor(throwable: Throwable?) : super(throwable)

    /**
     * True when a code was set. For example, DREVVException(ERROR_CREATE_VIEW, msg) gives 80006
     * and true, while passing -1 explicitly gives false.
     */
    val isKeyError: Boolean
    get() = errorCode != -1

    companion object {
        const val ERROR_LOAD_TEMPLATE = 80004
        const val ERROR_CREATE_NODE = 80005
        const val ERROR_CREATE_VIEW = 80006
    }
}
