package com.dalveren.addon.contactpicker.proto

/** The contacts read for a page. */
class ContactsResult(val contacts: List<Contact>)
