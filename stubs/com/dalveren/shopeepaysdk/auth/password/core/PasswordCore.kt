package com.dalveren.shopeepaysdk.auth.password.core

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the password flows' data. */
class PasswordCore {
    val repository = Repository()

    class Repository
}
