package com.dalveren.addon.userinfo.proto

/** A login nonce asked for: [nonce], or the reason's [errorCode] when there is none. */
class NonceResult(val errorCode: Int, val nonce: String?) {
    companion object {
        const val NOT_LOGGED_IN = 1
    }
}

/** [status]: 0 when a nonce was given. */
class NonceStatus(result: NonceResult) {
    val status: Int = if (result.nonce != null) 0 else result.errorCode
    val nonce: String? = result.nonce
}

interface NonceCallback {
    fun onNonceResult(nonceResult: NonceResult)

    fun onFailure(t: Throwable)
}

/** The answer to a nonce request: code 0 with the nonce, else the reason's code. */
sealed class LoginNonceResult(val code: Int) {
    class Success(val data: NonceStatus) : LoginNonceResult(0)

    class Failure(code: Int, val data: Any?) : LoginNonceResult(code)
}
