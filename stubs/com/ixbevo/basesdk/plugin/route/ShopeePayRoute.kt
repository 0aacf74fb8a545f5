package com.ixbevo.basesdk.plugin.route

import com.dalveren.navigator.routing.ApprlRoute

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): a wallet page under its route name; its target (the
 * wallet or a React Native page) is no screen of this build, so the navigator opens none. */
class ShopeePayRoute(path: String, target: String) : ApprlRoute(path, target)
