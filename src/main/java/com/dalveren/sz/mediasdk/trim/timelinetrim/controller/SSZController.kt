package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A piece of the timeline's logic: bound to the shared components (each [SSZInject] field gets the
 * component of its type), it subscribes in [onBind]; [destroy] drops its subscriptions.
 */
abstract class SSZController {

    private val disposes = CompositeDisposable()

    fun bind(components: List<Any>) {
        var type: Class<*>? = javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(SSZInject::class.java)) continue
                components.firstOrNull { field.type.isInstance(it) }?.let {
                    field.isAccessible = true
                    field.set(this, it)
                }
            }
            type = type.superclass
        }
        onBind()
    }

    open fun onBind() {}

    fun addToAutoDisposes(disposable: Disposable) {
        disposes.add(disposable)
    }

    open fun destroy() {
        disposes.clear()
    }
}
