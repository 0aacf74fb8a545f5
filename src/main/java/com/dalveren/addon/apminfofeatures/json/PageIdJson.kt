package com.dalveren.addon.apminfofeatures.json

/** A page id as the APM info bridge answers it. */
class PageIdJson(val pageId: String)
