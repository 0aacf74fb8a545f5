package com.ixbevo.network.gateway.token

import android.app.Application

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): the wallet's token service for the app. */
class TokenService(val app: Application)
