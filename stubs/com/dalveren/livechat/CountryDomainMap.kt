// Stand-in for the live-chat SDK (no registry serves it): the app's domain for each market country (upper-case code), as the app names its regional domains; no bank domain is known here.
package com.dalveren.livechat

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.shopeetracker.utils.RegionUtil

object CountryDomainMap {
    @JvmField
    var perfEntry: IAFz3z? = null

    val domains: Map<String, String> = listOf("SG", "MY", "ID", "TH", "VN", "PH", "TW", "BR", "MX", "CO", "CL")
        .associateWith { "dalveren." + RegionUtil.getDomainWith(it) }

    val bankDomains: Map<String, String> = emptyMap()
}
