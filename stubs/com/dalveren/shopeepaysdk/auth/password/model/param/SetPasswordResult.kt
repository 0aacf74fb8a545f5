package com.dalveren.shopeepaysdk.auth.password.model.param

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): a password flow's result. */
class SetPasswordResult
