package com.dalveren.friendcommon.phonecontact.net.bean

/**
 * The contact-hiding setting as the server returns it. No line of the tree reads or sets a field of it.
 */
class GetHideFromContactResponse
