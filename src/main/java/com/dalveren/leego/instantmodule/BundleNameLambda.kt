/*
 * Supplies the bundle name for an instant module context as a zero-argument function. invoke
 * delegates to invoke2, which reads bundleInfo.bundleName when the context is a DREEngine and
 * returns the literal "bundleNameDefault" for any other context. In both methods, perfEntry's hook
 * gets to answer first.
 */
package com.dalveren.leego.instantmodule

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.perf.ShPerfC
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lambda(0) declares an arity of zero, matching Function0<String>.
 */
internal class BundleNameLambda(private val instantModuleContext: InstantModuleContext) : Lambda<String>(0), Function0<String> {

    override fun invoke(): String {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Any::class.java)) {
            return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), Any::class.java) as String
        }
        return invoke2();
    }

    fun invoke2(): String {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), String::class.java)) {
            return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 2, arrayOf<Class<*>>(), String::class.java) as String
        }
        return if (instantModuleContext is DREEngine) {
            instantModuleContext.bundleInfo.bundleName
        } else {
            "bundleNameDefault"
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
