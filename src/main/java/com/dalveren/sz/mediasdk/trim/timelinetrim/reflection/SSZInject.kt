package com.dalveren.sz.mediasdk.trim.timelinetrim.reflection

/** A controller's field filled, when it is bound, with the bound component of the field's type. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SSZInject
