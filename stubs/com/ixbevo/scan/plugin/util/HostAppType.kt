package com.ixbevo.scan.plugin.util

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the app that hosts the scanner. */
enum class HostAppType { SHOPEE }
