/*
 * Builds account-linking requests as plain values, and stores only the current one: the bind and
 * unbind builders return new requests without assigning it.
 */
package com.dalveren.plugins.accountfacade.network

/** Makes the account server's social-account requests; [reset] makes the linked-accounts query the request to run. */
class AccountNetworkApi {
    /**
     * Starts as the linked-accounts query with an empty platform and no token; code outside the
     * class cannot assign it.
     */
    var request = Request(RequestType.GET_LINKED_ACCOUNTS, "", null)
        private set

    fun reset() {
        request = Request(RequestType.GET_LINKED_ACCOUNTS, "", null)
    }

    fun bindFacebookRequest(token: String) = Request(RequestType.BIND_FACEBOOK, "facebook", token)

    fun bindGoogleRequest(idToken: String) = Request(RequestType.BIND_GOOGLE, "google", idToken)

    fun unbindRequest(platform: String) = Request(RequestType.UNBIND, platform, null)

    class Request(val type: RequestType, val platform: String, val token: String?)

    enum class RequestType {
        GET_LINKED_ACCOUNTS,
        BIND_FACEBOOK,
        BIND_GOOGLE,
        UNBIND
    }
}
