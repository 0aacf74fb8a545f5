package com.dalveren.addons.ssprncontactmanager.react

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on's calls. */
interface ContactManagerAddon
