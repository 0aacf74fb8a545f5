package com.dalveren.adstracking.utils

/**
 * The position of a tracking model's field in its serialized form, read at run time.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)
