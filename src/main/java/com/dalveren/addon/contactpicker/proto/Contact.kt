package com.dalveren.addon.contactpicker.proto

/** One contact as a page reads it: its display name and phone numbers. */
class Contact(val name: String, val phoneNumbers: List<String>)
