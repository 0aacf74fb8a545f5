/*
 * Plugs live chat into the host app. On the first SDK-init callback it builds the application
 * module with its domain and CSAT URL, records the user, and wires the chat session and
 * ChatCoreManager to the application. It then registers each chat service with ServiceRouter and
 * finally runs ChatCoreInitializer, which depends on that earlier wiring. Each step first consults
 * a ShPerfA, ShPerfB or ShPerfC check and runs its default body only when the check does not take
 * over the call; an active ShPerfC check runs ShPerfC.perf in place of the default. React packages
 * come from ReactPackageProvider.
 */
package com.dalveren.livechat.provider

import android.app.Application
import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.base.BasePlugin
import com.dalveren.base.app.AppLifecycleListener
import com.dalveren.base.react.ReactProvider
import com.dalveren.base.shopeesdk.ShopeeSdkInitListener
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.livechat.ApplicationServiceProvider
import com.dalveren.livechat.CountryDomainMap
import com.dalveren.livechat.EventEmitterProvider
import com.dalveren.livechat.FloatingBubbleNavigatorProvider
import com.dalveren.livechat.ImageServiceProvider
import com.dalveren.livechat.LiveChatModule
import com.dalveren.livechat.ModuleRegistrar
import com.dalveren.livechat.NetworkServiceProvider
import com.dalveren.livechat.SelectMediaHelperProvider
import com.dalveren.livechat.TrackerProvider
import com.dalveren.livechat.UserInfoServiceProvider
import com.dalveren.livechat.addon.media.CustomSelectMediaHelper
import com.dalveren.livechat.addon.media.MediaPickerHandler
import com.dalveren.livechat.chatcommon.interfaces.ApplicationService
import com.dalveren.livechat.chatcommon.interfaces.ConfigService
import com.dalveren.livechat.chatcommon.interfaces.EventEmitterService
import com.dalveren.livechat.chatcommon.interfaces.NetworkService
import com.dalveren.livechat.chatcommon.interfaces.TrackerService
import com.dalveren.livechat.chatcommon.interfaces.UserInfoService
import com.dalveren.livechat.chatcommon.interfaces.image.ImageProviderInterface
import com.dalveren.livechat.chatcommon.interfaces.nav.FloatingBubbleNavigator
import com.dalveren.livechat.chatcommon.interfaces.nav.FloatingBubbleNavigatorService
import com.dalveren.livechat.chatcore.AppStateCallback
import com.dalveren.livechat.chatcore.ChatCoreContext
import com.dalveren.livechat.chatcore.ChatCoreManager
import com.dalveren.livechat.chatcore.ChatSession
import com.dalveren.livechat.chatcore.FloatViewContainer
import com.dalveren.livechat.chatcore.util.AppLifecycleObserver
import com.dalveren.livechat.chatcore.util.PreferenceStore
import com.dalveren.livechat.impl.EventEmitterImpl
import com.dalveren.livechat.impl.FloatingBubbleNavigatorImpl
import com.dalveren.livechat.impl.NetworkModuleImpl
import com.dalveren.livechat.impl.TrackerImpl
import com.dalveren.livechat.impl.imageshopee.ShopeeImageProvider
import com.dalveren.livechat.mediaselect.CustomSelectMediaHelperImpl
import com.dalveren.livechat.module.ApplicationModule
import com.dalveren.livechat.module.UserInfoModule
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class LiveChatProvider : BasePlugin(), ReactProvider, ShopeeSdkInitListener,
    AppLifecycleListener {

    /**
     * Guards the SDK-init callback so its setup runs only on the first call, even when calls race
     * on different threads.
     */
    private val onShopeeSdkInited = AtomicBoolean(false)
    private val inited = AtomicBoolean(false)

    /**
     * Runs the function and returns its wall-clock duration in whole milliseconds; the division
     * truncates, so 2,600,000 ns gives 2.
     */
    private fun measureTime(function: () -> Unit): Long {
        val startTime = System.nanoTime()
        function.invoke()
        return (System.nanoTime() - startTime) / 1000000
    }

    override fun init(app: Application) {
        // The base plugin is initialised before the flag is flipped, and compareAndSet changes the
        // flag only on the first call.
        super.init(app)
        inited.compareAndSet(false, true)
    }

    override fun onShopeeSdkInit() {
        // Only the first call wins the compareAndSet, so later calls skip both the setup block and
        // ChatCoreInitializer.
        if (onShopeeSdkInited.compareAndSet(false, true)) {
            measureTime {
                val application = app
                val context = pluginContext
                // One config instance supplies the application info, the user id (read twice
                // below) and the session setup.
                val config = LiveChatConfig()
                // init LiveChatModule
                if (!ShPerfA.perf(
                        arrayOf<Any?>(LiveChatModule, application, config, null, 4, null), null,
                        LiveChatModule.perfEntry, true, 3,
                        arrayOf<Class<*>>(
                            LiveChatModule::class.java, Application::class.java, ConfigService::class.java,
                            String::class.java, Integer.TYPE, Any::class.java
                        ), Void.TYPE
                    ).on
                ) {
                    // When the entry is null the ShPerfB call is skipped and module setup runs. A
                    // true first element in its result skips the whole module setup, including the
                    // user and session steps that follow.
                    val moduleEntry = LiveChatModule.perfEntry
                    if (moduleEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(application, config, null), LiveChatModule, moduleEntry, false, 4,
                            arrayOf<Class<*>>(Application::class.java, ConfigService::class.java, String::class.java),
                            Void.TYPE
                        )[0] as Boolean)
                    ) {
                        val applicationModule = ApplicationModule()
                        // ShPerfC must report both a non-null entry and an active hook before
                        // ShPerfC.perf replaces the default application-module setup in the else
                        // branch.
                        if (ShPerfC.checkNotNull(ApplicationModule.perfEntry) && ShPerfC.on(
                                arrayOf<Any?>(application, config, null), applicationModule,
                                ApplicationModule.perfEntry, false, 8,
                                arrayOf<Class<*>>(Application::class.java, ConfigService::class.java, String::class.java),
                                Void.TYPE
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(application, config, null), applicationModule,
                                ApplicationModule.perfEntry, false, 8,
                                arrayOf<Class<*>>(Application::class.java, ConfigService::class.java, String::class.java),
                                Void.TYPE
                            )
                        } else {
                            // The info is stored on the module first because the environment check
                            // below reads it back from there.
                            val info = config.applicationInfo()
                            applicationModule.applicationInfo = info
                            val country = info.country
                            val domain: String?
                            if (ShPerfC.checkNotNull(CountryDomainMap.perfEntry) && ShPerfC.on(
                                    arrayOf<Any?>(country, null), CountryDomainMap, CountryDomainMap.perfEntry,
                                    false, 5, arrayOf<Class<*>>(String::class.java, String::class.java),
                                    String::class.java
                                )
                            ) {
                                domain = ShPerfC.perf(
                                    arrayOf<Any?>(country, null), CountryDomainMap, CountryDomainMap.perfEntry,
                                    false, 5, arrayOf<Class<*>>(String::class.java, String::class.java),
                                    String::class.java
                                ) as String?
                            } else {
                                // no product type is passed here, so the default domains are used
                                val productType: String? = null
                                // With productType fixed to null the bank branch is never taken.
                                // The country is upper-cased with Locale.ROOT so a code such as
                                // "sg" matches the key "SG" regardless of device locale, and an
                                // unknown country falls back to "shop.example".
                                domain = if (productType == "bank") {
                                    CountryDomainMap.bankDomains[country.uppercase(Locale.ROOT)] ?: "bank.example"
                                } else {
                                    CountryDomainMap.domains[country.uppercase(Locale.ROOT)] ?: "shop.example"
                                }
                            }
                            applicationModule.domain = domain
                            // non-production environments get their name as a host prefix
                            if ("test" == applicationModule.applicationInfo.environment
                                || "uat" == applicationModule.applicationInfo.environment
                                || "staging" == applicationModule.applicationInfo.environment
                            ) {
                                // Only test, uat and staging set a suffix; the leading dot
                                // separates it from the "chatbot" host label.
                                applicationModule.envSuffix = "." + applicationModule.applicationInfo.environment
                            }
                            applicationModule.csatUrl =
                                "https://chatbot" + applicationModule.envSuffix + "." + applicationModule.domain + "/csat?"
                        }
                        // Registers the configured module under the ApplicationService key through
                        // an ApplicationServiceProvider wrapper.
                        if (ShPerfC.checkNotNull(ModuleRegistrar.perfEntry) && ShPerfC.on(
                                arrayOf<Any?>(applicationModule), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 2,
                                arrayOf<Class<*>>(ApplicationService::class.java), Void.TYPE
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(applicationModule), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 2,
                                arrayOf<Class<*>>(ApplicationService::class.java), Void.TYPE
                            )
                        } else {
                            ServiceRouter.register(
                                ApplicationService::class.java,
                                ApplicationServiceProvider(applicationModule)
                            )
                        }
                        // The user id from config goes into a UserInfoModule, which is then
                        // registered under the UserInfoService key.
                        val userInfoModule = UserInfoModule()
                        val userId = config.userId()
                        if (ShPerfC.checkNotNull(UserInfoModule.perfEntry) && ShPerfC.on(
                                arrayOf<Any?>(userId), userInfoModule, UserInfoModule.perfEntry, false, 2,
                                arrayOf<Class<*>>(String::class.java), Void.TYPE
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(userId), userInfoModule, UserInfoModule.perfEntry, false, 2,
                                arrayOf<Class<*>>(String::class.java), Void.TYPE
                            )
                        } else {
                            userInfoModule.userId = userId
                        }
                        val registrarEntry = ModuleRegistrar.perfEntry
                        // A null entry always leads to registration; a true first element from
                        // ShPerfB skips it.
                        if (registrarEntry == null || !(ShPerfB.perf(
                                arrayOf<Any?>(userInfoModule), ModuleRegistrar, registrarEntry, false, 16,
                                arrayOf<Class<*>>(UserInfoService::class.java), Void.TYPE
                            )[0] as Boolean)
                        ) {
                            ServiceRouter.register(UserInfoService::class.java, UserInfoServiceProvider(userInfoModule))
                        }
                        // Session setup sets the manager's cookie-method flag and copies the user
                        // id to ChatSession. It then attaches the application to the manager, to
                        // ChatCoreContext and to a lifecycle observer, and opens the preference
                        // store.
                        if (ShPerfC.checkNotNull(ChatSession.perfEntry) && ShPerfC.on(
                                arrayOf<Any?>(application, config), ChatSession, ChatSession.perfEntry, false, 8,
                                arrayOf<Class<*>>(Application::class.java, ConfigService::class.java), Void.TYPE
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(application, config), ChatSession, ChatSession.perfEntry, false, 8,
                                arrayOf<Class<*>>(Application::class.java, ConfigService::class.java), Void.TYPE
                            )
                        } else {
                            ChatCoreManager.getInstance().shopeeCookieMethod = true
                            ChatSession.userId = config.userId()
                            val manager = ChatCoreManager.getInstance()
                            // These assignments happen under the manager's lock, the same lock
                            // ChatCoreInitializer holds when it reads the application and
                            // container.
                            synchronized(manager) {
                                if (ShPerfC.checkNotNull(ChatCoreManager.perfEntry) && ShPerfC.on(
                                        arrayOf<Any?>(application), manager, ChatCoreManager.perfEntry, false, 20,
                                        arrayOf<Class<*>>(Application::class.java), Void.TYPE
                                    )
                                ) {
                                    ShPerfC.perf(
                                        arrayOf<Any?>(application), manager, ChatCoreManager.perfEntry, false, 20,
                                        arrayOf<Class<*>>(Application::class.java), Void.TYPE
                                    )
                                } else {
                                    ChatCoreManager.application = application
                                    ChatCoreContext.application = application
                                    // A new container replaces any container the manager already
                                    // had.
                                    manager.floatViewContainer = FloatViewContainer()
                                    // The observer's callback is an AppStateCallback bound to this
                                    // manager.
                                    AppLifecycleObserver(application).callback = AppStateCallback(manager)
                                }
                            }
                            // Chat preferences live in a private SharedPreferences file named
                            // "LIVE_CHAT_STORE", wrapped in a PreferenceStore on ChatSession.
                            val sharedPreferences = application.applicationContext
                                .getSharedPreferences("LIVE_CHAT_STORE", Context.MODE_PRIVATE)
                            ChatSession.preferenceStore = PreferenceStore(sharedPreferences)
                        }
                    }
                }

                // register media select addon
                val selectMediaHelper = CustomSelectMediaHelperImpl()
                // The media helper has three routes. A ShPerfC replacement comes first; failing
                // that, a ShPerfA check that skips registration when on; otherwise a ShPerfB check
                // runs before the helper is registered under CustomSelectMediaHelper. The hook
                // arguments carry a null MediaPickerHandler and a false flag.
                if (ShPerfC.checkNotNull(LiveChatModule.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(LiveChatModule, null, selectMediaHelper, 0.toByte(), 4, null), null,
                        LiveChatModule.perfEntry, true, 20,
                        arrayOf<Class<*>>(
                            LiveChatModule::class.java, MediaPickerHandler::class.java,
                            CustomSelectMediaHelper::class.java, java.lang.Boolean.TYPE, Integer.TYPE, Any::class.java
                        ), Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(LiveChatModule, null, selectMediaHelper, 0.toByte(), 4, null), null,
                        LiveChatModule.perfEntry, true, 20,
                        arrayOf<Class<*>>(
                            LiveChatModule::class.java, MediaPickerHandler::class.java,
                            CustomSelectMediaHelper::class.java, java.lang.Boolean.TYPE, Integer.TYPE, Any::class.java
                        ), Void.TYPE
                    )
                } else if (!ShPerfA.perf(
                        arrayOf<Any?>(null, selectMediaHelper, 0.toByte()), LiveChatModule,
                        LiveChatModule.perfEntry, false, 21,
                        arrayOf<Class<*>>(
                            MediaPickerHandler::class.java, CustomSelectMediaHelper::class.java,
                            java.lang.Boolean.TYPE
                        ), Void.TYPE
                    ).on
                ) {
                    val mediaEntry = ModuleRegistrar.perfEntry
                    if (mediaEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(selectMediaHelper), ModuleRegistrar, mediaEntry, false, 4,
                            arrayOf<Class<*>>(CustomSelectMediaHelper::class.java), Void.TYPE
                        )[0] as Boolean)
                    ) {
                        ServiceRouter.register(
                            CustomSelectMediaHelper::class.java,
                            SelectMediaHelperProvider(selectMediaHelper)
                        )
                    }
                }

                // The navigator is registered under the FloatingBubbleNavigatorService key rather
                // than its own FloatingBubbleNavigator type, wrapped in a
                // FloatingBubbleNavigatorProvider.
                val floatingBubbleNavigator = FloatingBubbleNavigatorImpl()
                val navigatorEntry = LiveChatModule.perfEntry
                if (navigatorEntry == null || !(ShPerfB.perf(
                        arrayOf<Any?>(floatingBubbleNavigator), LiveChatModule, navigatorEntry, false, 10,
                        arrayOf<Class<*>>(FloatingBubbleNavigator::class.java), Void.TYPE
                    )[0] as Boolean)
                ) {
                    if (!ShPerfA.perf(
                            arrayOf<Any?>(floatingBubbleNavigator), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 6,
                            arrayOf<Class<*>>(FloatingBubbleNavigator::class.java), Void.TYPE
                        ).on
                    ) {
                        ServiceRouter.register(
                            FloatingBubbleNavigatorService::class.java,
                            FloatingBubbleNavigatorProvider(floatingBubbleNavigator)
                        )
                    }
                }

                // The tracker, event emitter and network registrations below follow the same
                // check-then-register pattern, each under its service interface key.
                val tracker = TrackerImpl()
                if (ShPerfC.checkNotNull(LiveChatModule.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(tracker), LiveChatModule, LiveChatModule.perfEntry, false, 8,
                        arrayOf<Class<*>>(TrackerService::class.java), Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(tracker), LiveChatModule, LiveChatModule.perfEntry, false, 8,
                        arrayOf<Class<*>>(TrackerService::class.java), Void.TYPE
                    )
                } else if (!ShPerfA.perf(
                        arrayOf<Any?>(tracker), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 15,
                        arrayOf<Class<*>>(TrackerService::class.java), Void.TYPE
                    ).on
                ) {
                    ServiceRouter.register(TrackerService::class.java, TrackerProvider(tracker))
                }

                val eventEmitter = EventEmitterImpl()
                // When this ShPerfA check is on, neither the ShPerfC replacement nor the default
                // registration of the event emitter runs.
                if (!ShPerfA.perf(
                        arrayOf<Any?>(eventEmitter), LiveChatModule, LiveChatModule.perfEntry, false, 9,
                        arrayOf<Class<*>>(EventEmitterService::class.java), Void.TYPE
                    ).on
                ) {
                    if (ShPerfC.checkNotNull(ModuleRegistrar.perfEntry) && ShPerfC.on(
                            arrayOf<Any?>(eventEmitter), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 5,
                            arrayOf<Class<*>>(EventEmitterService::class.java), Void.TYPE
                        )
                    ) {
                        ShPerfC.perf(
                            arrayOf<Any?>(eventEmitter), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 5,
                            arrayOf<Class<*>>(EventEmitterService::class.java), Void.TYPE
                        )
                    } else {
                        ServiceRouter.register(EventEmitterService::class.java, EventEmitterProvider(eventEmitter))
                    }
                }

                val networkModule = NetworkModuleImpl()
                // The network module is registered only when neither the ShPerfA check nor the
                // ShPerfB result takes over.
                if (!ShPerfA.perf(
                        arrayOf<Any?>(networkModule), LiveChatModule, LiveChatModule.perfEntry, false, 12,
                        arrayOf<Class<*>>(NetworkService::class.java), Void.TYPE
                    ).on
                ) {
                    val networkEntry = ModuleRegistrar.perfEntry
                    if (networkEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(networkModule), ModuleRegistrar, networkEntry, false, 10,
                            arrayOf<Class<*>>(NetworkService::class.java), Void.TYPE
                        )[0] as Boolean)
                    ) {
                        ServiceRouter.register(NetworkService::class.java, NetworkServiceProvider(networkModule))
                    }
                }

                // register image provider addon
                val imageProvider = ShopeeImageProvider(application, context)
                // Unlike the other services, the image provider gets both the application and the
                // plugin context. Two ShPerfC checks, on the module and then on the registrar, are
                // tried before the default registration.
                if (ShPerfC.checkNotNull(LiveChatModule.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(imageProvider), LiveChatModule, LiveChatModule.perfEntry, false, 11,
                        arrayOf<Class<*>>(ImageProviderInterface::class.java), Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(imageProvider), LiveChatModule, LiveChatModule.perfEntry, false, 11,
                        arrayOf<Class<*>>(ImageProviderInterface::class.java), Void.TYPE
                    )
                } else if (ShPerfC.checkNotNull(ModuleRegistrar.perfEntry) && ShPerfC.on(
                        arrayOf<Any?>(imageProvider), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 8,
                        arrayOf<Class<*>>(ImageProviderInterface::class.java), Void.TYPE
                    )
                ) {
                    ShPerfC.perf(
                        arrayOf<Any?>(imageProvider), ModuleRegistrar, ModuleRegistrar.perfEntry, false, 8,
                        arrayOf<Class<*>>(ImageProviderInterface::class.java), Void.TYPE
                    )
                } else {
                    ServiceRouter.register(ImageProviderInterface::class.java, ImageServiceProvider(imageProvider))
                }
            }
            // init ChatCore
            measureTime(ChatCoreInitializer.instance)
        }
    }

    /**
     * Each call builds a fresh list held in a Ref.ObjectRef. ReactPackageProvider fills it in
     * place, chat package first and then media select, and the filled list is returned.
     */
    override fun provideReactPackages(): List<ReactPackage> {
        val reactPackages = Ref.ObjectRef<MutableList<ReactPackage>>().apply {
            element = ArrayList()
        }
        measureTime(ReactPackageProvider(reactPackages))
        return reactPackages.element
    }

    /**
     * The app lifecycle callbacks below are no-ops in this class.
     */
    override fun onAppInForeground() {

    }

    override fun onAppInBackground() {

    }

    override fun onHomePageRendered() {

    }

    override fun onWarmUpHeavyObjects() {

    }

    override fun onPostLaunchTask() {
        // do nothing
    }

}
