package com.dalveren.friendcommon.external.module

/** A contact as uploaded; key is its account. */
class ContactMeta(val key: String)
