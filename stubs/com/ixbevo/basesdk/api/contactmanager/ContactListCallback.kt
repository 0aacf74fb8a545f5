package com.ixbevo.basesdk.api.contactmanager

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): answers a contact list request. */
interface ContactListCallback
