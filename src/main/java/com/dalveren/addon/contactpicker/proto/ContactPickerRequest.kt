package com.dalveren.addon.contactpicker.proto

/** Which contacts a page reads: at most [limit] of them, all when 0. */
class ContactPickerRequest(val limit: Int)
