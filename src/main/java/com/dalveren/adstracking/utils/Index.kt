package com.dalveren.adstracking.utils

/**
 * The position of a tracking model's property in its serialized form, read at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Index(val index: Int)
