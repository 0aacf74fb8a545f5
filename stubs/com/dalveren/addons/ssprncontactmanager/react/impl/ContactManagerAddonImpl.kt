package com.dalveren.addons.ssprncontactmanager.react.impl

import com.dalveren.addons.ssprncontactmanager.react.ContactManagerAddon

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on; its SDK is not here. */
class ContactManagerAddonImpl : ContactManagerAddon
