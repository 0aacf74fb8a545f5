package com.ixbevo.addons.common.sppfetch

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the wallet's fetch helper for web pages. */
class SppFetchHelper
