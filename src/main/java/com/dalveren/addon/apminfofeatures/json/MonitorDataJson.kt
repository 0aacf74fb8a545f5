package com.dalveren.addon.apminfofeatures.json

/** Extra monitor data that a page adds to its APM records: names and values. */
class MonitorDataJson(val data: Map<String, String>?)
