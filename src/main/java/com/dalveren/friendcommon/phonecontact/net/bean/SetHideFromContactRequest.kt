package com.dalveren.friendcommon.phonecontact.net.bean

/**
 * A request to change the contact-hiding setting. No line of the tree reads or sets a field of it.
 */
class SetHideFromContactRequest
