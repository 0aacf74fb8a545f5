package com.dalveren.addon.thirdpartyutility.proto

/** The button's [title] ("Back" when none) and the [route] that opens the other app again. */
class ThirdPartyBackButtonRequest(val title: String?, val route: DeepLinkRoute?)
