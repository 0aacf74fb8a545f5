package com.dalveren.user.externalaccount.line

import java.io.Serializable

/** What LINE's login hands back (as the extra "data"): the access token of the LINE account. */
class LoginResult(val accessToken: String) : Serializable
