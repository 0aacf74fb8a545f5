package com.dalveren.shopeepaysdk.auth.auth.model.param

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): a flow's parameter or result. */
class IsPasswordSetResult
