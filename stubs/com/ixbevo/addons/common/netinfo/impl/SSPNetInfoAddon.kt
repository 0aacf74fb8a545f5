package com.ixbevo.addons.common.netinfo.impl

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the network-info add-on that its React and web-bridge
 * packages share. */
class SSPNetInfoAddon
