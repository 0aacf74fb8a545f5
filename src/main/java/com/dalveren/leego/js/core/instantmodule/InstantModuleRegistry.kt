/*
 * Keeps a process-wide list of registers and turns what they report into name-keyed lookup tables,
 * then creates modules by name from those tables. createModuleTypeCache and createProviderCache
 * collect module classes, or class and provider pairs, from every register, and key each one by
 * the value of its InstantModuleComponent annotation. createModule checks the provider table first
 * and otherwise builds the class by reflection with the given InstantModuleContext. At least one
 * register must be added before either table is built, or the collecting methods throw. The
 * register list is guarded by synchronizing on the list itself.
 */
package com.dalveren.leego.js.core.instantmodule

import android.util.Pair
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.util.DebugUtil
import java.util.concurrent.ConcurrentHashMap

object InstantModuleRegistry {
    /**
     * Registers are read in the order they were added, so when two registers report the same
     * annotation name, the later one overwrites the earlier entry in a table.
     */
    private val instantModuleRegisters = mutableListOf<IInstantModuleRegister>()


    fun addInstantModuleRegister(instantModuleRegistry: IInstantModuleRegister) {
        synchronized(instantModuleRegisters) {
            instantModuleRegisters.add(instantModuleRegistry)
        }

    }

    fun createModule(
        name: String,
        context: InstantModuleContext?,
        moduleTypeCache: Map<String, Class<out InstantModule>>,
        providerCache: Map<String, InstantModuleManager.Provider>
    ): InstantModule? {
        try {
            // A provider takes precedence over a class registered under the same name.
            providerCache[name]?.let {
                return it.create(context)
            }

            val instantModuleType = moduleTypeCache[name]
            instantModuleType?.let {
                // getConstructor finds only a public constructor whose single parameter is
                // InstantModuleContext; if there is none it throws NoSuchMethodException, which
                // the catch below turns into a null result.
                val constructor = it.getConstructor(InstantModuleContext::class.java)
                val instantModule = constructor.newInstance(context)
                return instantModule
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            if (DebugUtil.isDebuggable()) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun createModuleTypeCache(packageNames: List<String>?): ConcurrentHashMap<String, Class<out InstantModule>> {
        val cache = ConcurrentHashMap<String, Class<out InstantModule>>()
        getInstantModules(packageNames).forEach {
            registerModule(it, cache)
        }
        return cache
    }

    fun createProviderCache(packageNames: List<String>?): Map<String, InstantModuleManager.Provider> {
        val cache = ConcurrentHashMap<String, InstantModuleManager.Provider>()
        getInstantModuleProviders(packageNames).forEach {
            // The android.util.Pair holds the module class in first and its provider in second;
            // the class is needed only to read its annotation name.
            registerModule(it.first, it.second, cache)
        }
        return cache
    }

    fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>> {
        val list = mutableListOf<Pair<Class<out InstantModule>, InstantModuleManager.Provider>>()
        synchronized(instantModuleRegisters) {
            // An empty register list is reported and then thrown as IllegalStateException, which
            // is not caught here and propagates to the table builder's caller.
            if (instantModuleRegisters.isEmpty()) {
                ExceptionReporter.report(Exception("instantModuleRegistryList is empty"))
                throw IllegalStateException("please addInstantModuleRegistry first")
            }

            for (instantModuleRegister in instantModuleRegisters) {
                val instantModuleProviders =
                    instantModuleRegister.getInstantModuleProviders(packageNames)
                // A register may return null or nothing for these package names; it is skipped
                // without error.
                if (instantModuleProviders.isNullOrEmpty()) {
                    continue
                } else {
                    list.addAll(instantModuleProviders)
                }
            }
        }
        return list

    }

    fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>> {
        val list = mutableListOf<Class<out InstantModule>>()
        synchronized(instantModuleRegisters) {
            if (instantModuleRegisters.isEmpty()) {
                ExceptionReporter.report(Exception("instantModuleRegistryList is empty"))
                throw IllegalStateException("please addInstantModuleRegistry first")
            }

            for (instantModuleRegister in instantModuleRegisters) {
                // Classes from all registers are joined in register order, and duplicates are
                // kept; they collapse only when keyed into a table.
                val instantModules = instantModuleRegister.getInstantModules(packageNames)
                if (instantModules.isNullOrEmpty()) {
                    continue
                } else {
                    list.addAll(instantModules)
                }
            }
        }
        return list
    }

    fun registerModule(
        type: Class<out InstantModule>,
        moduleProvider: InstantModuleManager.Provider,
        providerCache: MutableMap<String, InstantModuleManager.Provider>
    ) {
        // The annotation's value becomes the lookup key. A class without the annotation throws
        // IllegalArgumentException, which stops the whole table build because createProviderCache
        // does not catch it.
        type.getAnnotation(InstantModuleComponent::class.java)?.run {
            providerCache[value] = moduleProvider
        } ?: run {
            throw IllegalArgumentException(type.simpleName + "is not a InstantModuleComponent")
        }
    }

    fun registerModule(
        type: Class<out InstantModule>,
        moduleTypeCache: MutableMap<String, Class<out InstantModule>>
    ) {
        type.getAnnotation(InstantModuleComponent::class.java)?.run {
            // The same keying rule as the provider overload, but it stores the class itself for
            // later reflective construction.
            moduleTypeCache[value] = type
        } ?: run {
            throw IllegalArgumentException(type.simpleName + "is not a InstantModuleComponent")
        }
    }
}
