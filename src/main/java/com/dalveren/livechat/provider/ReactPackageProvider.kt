/*
 * Fills a caller-supplied list with two React packages for live chat: first a chat package built
 * from a ChatPackageFactory, then a media-select package built from a MediaSelectPackageFactory,
 * both using the global application context.
 */
package com.dalveren.livechat.provider

import com.facebook.react.ReactPackage
import com.dalveren.livechat.addon.chat.ChatModuleDelegate
import com.dalveren.livechat.addon.chat.ChatPackageFactory
import com.dalveren.livechat.addon.chat.ChatReactPackage
import com.dalveren.livechat.addon.media.react.select.MediaSelectPackageFactory
import com.dalveren.livechat.addon.media.react.select.MediaSelectReactPackage
import com.dalveren.livechat.mediabridge.MediaBridge
import com.dalveren.perf.ShPerfC
import me.lwn.library.globalcontext.GlobalContext
import kotlin.jvm.internal.Ref

/**
 * The list arrives in a Ref.ObjectRef and is mutated in place, so the caller reads the result from
 * the same holder after invoke returns.
 */
class ReactPackageProvider(private val packages: Ref.ObjectRef<MutableList<ReactPackage>>) :
    () -> Unit {
    override fun invoke() {
        val chatFactory = ChatPackageFactory(ChatModuleDelegate(GlobalContext.getApplicationContext()))
        // When ShPerfC reports a non-null entry and an active hook, its perf result is cast to
        // ReactPackage and added instead of a new ChatReactPackage. A null or non-ReactPackage
        // result makes that cast throw.
        packages.element.add(
            if (ShPerfC.checkNotNull(ChatPackageFactory.perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(), chatFactory, ChatPackageFactory.perfEntry, false, 2,
                    arrayOf<Class<*>>(), ReactPackage::class.java
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(), chatFactory, ChatPackageFactory.perfEntry, false, 2,
                    arrayOf<Class<*>>(), ReactPackage::class.java
                ) as ReactPackage
            } else {
                ChatReactPackage(chatFactory)
            }
        )
        val mediaFactory = MediaSelectPackageFactory(
            MediaBridge(
                GlobalContext.getApplicationContext()
            )
        )
        // The same selection applies to the media-select package. It is added after the chat
        // package, so the list order is chat first, then media.
        packages.element.add(
            if (ShPerfC.checkNotNull(MediaSelectPackageFactory.perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(), mediaFactory, MediaSelectPackageFactory.perfEntry, false, 2,
                    arrayOf<Class<*>>(), ReactPackage::class.java
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(), mediaFactory, MediaSelectPackageFactory.perfEntry, false, 2,
                    arrayOf<Class<*>>(), ReactPackage::class.java
                ) as ReactPackage
            } else {
                MediaSelectReactPackage(mediaFactory)
            }
        )
    }
}
