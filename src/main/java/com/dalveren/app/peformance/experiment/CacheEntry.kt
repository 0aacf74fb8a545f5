package com.dalveren.app.peformance.experiment

data class CacheEntry(val name: String, val index: Int)
