package com.dalveren.plugins.accountfacade.network.request

/**
 * The account's email requests.
 */
object EmailRequests {
    data class UpdateEmailRequest(val email: String)
}
