package com.dalveren.user.externalaccount.line

import java.io.Serializable

/** What LINE's account connection hands back (as the extra "data"): the connected LINE account. */
class LineAccount(val userId: String) : Serializable
