/*
 * Versioned public key with a seed salt; @Keep stops shrinkers removing it.
 */
package com.ixbevo.windtalker.exchange

import androidx.annotation.Keep

@Keep
data class ExchangeKeyConfig(
    val version: Int,
    val publicKey: String,
    val seedSalt: String
)
