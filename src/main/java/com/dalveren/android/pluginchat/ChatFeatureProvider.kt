/*
 * Sets up the chat plugin when the host calls init: it adds message providers to the chat module's
 * registry, optionally adds an in-app notification provider, registers a ChatService factory and a
 * login listener, and sets an MMKV-backed data store. The companion holds the plugin context and
 * the Application as process-wide state. Both are lateinit, so reading either before init throws.
 * On each new-login event the observer rebuilds ChatComponents.userComponent from appComponent.
 * provideApprlRoutes supplies the plugin's routes through RouteProvider.
 */
package com.dalveren.android.pluginchat

import android.app.Application
import com.google.gson.JsonObject
import com.dalveren.android.pluginchat.dagger.ComponentInjector
import com.dalveren.android.pluginchat.inappnotification.ChatInAppNotificationProvider
import com.dalveren.android.pluginchat.route.AutoReplyRoute
import com.dalveren.android.pluginchat.route.BlockedUsersRoute
import com.dalveren.android.pluginchat.route.ChatSettingRoute
import com.dalveren.android.pluginchat.route.MessageShortcutRoute
import com.dalveren.android.pluginchat.route.OfferSettingRoute
import com.dalveren.android.pluginchat.util.ChatToggles
import com.dalveren.base.BaseAppProvider
import com.dalveren.base.route.RouteProvider
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStoreManager
import com.dalveren.core.mmkvimpl.MmkvDataStoreProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.inappnotification.InAppNotificationRegistry
import com.dalveren.navigator.routing.ApprlRoute
import com.dalveren.plugins.chat.angbao.ui.AngbaoMessageProvider
import com.dalveren.plugins.chat.bizcard.BizCardMessageProvider
import com.dalveren.plugins.chat.call.ui.CallMessageProvider
import com.dalveren.plugins.chat.cointransfer.ui.CoinTransferMessageProvider
import com.dalveren.plugins.chat.imagetext.ImageTextMessageProvider
import com.dalveren.plugins.chat.logistic.card.LogisticCardMessageProvider
import com.dalveren.plugins.chat.logistic.enquiry.LogisticEnquiryMessageProvider
import com.dalveren.plugins.chat.logistic.expedited.LogisticExpeditedMessageProvider
import com.dalveren.plugins.chat.moneytransfer.ui.MoneyTransferMessageProvider
import com.dalveren.plugins.chat.ponds.ui.bot.PondsBotMessageProvider
import com.dalveren.plugins.chat.ponds.ui.reply.PondsReplyMessageProvider
import com.dalveren.plugins.chat.recommendproductlist.RecommendProductListMessageProvider
import com.dalveren.plugins.chat.utils.ChatUtils
import com.dalveren.plugins.chat.voucher.ui.VoucherMessageProvider
import com.dalveren.plugins.chatinterface.ChatService
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.modules.chat.ChatModule as PreloadTask

class ChatFeatureProvider : BaseAppProvider(), RouteProvider {

    /**
     * One observer instance is kept for the provider's life and passed to the SDK subscription in
     * registerObservers.
     */
    private val notifyLoginStatus = LoginStatusObserver()

    override fun init(app: Application) {
        super.init(app)
        // This must run before the registrations below, because several providers are built with
        // getChatContext(), which reads this lateinit field and would throw if it were still
        // unset.
        chatContext = pluginContext
        application = app
        // Thirteen providers are added one by one, each through a fresh PreloadTask.getInstance()
        // lookup.
        PreloadTask.getInstance().messageRegistry.register(MoneyTransferMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(AngbaoMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(CoinTransferMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(PondsReplyMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(PondsBotMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(ImageTextMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(BizCardMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(RecommendProductListMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(CallMessageProvider())
        PreloadTask.getInstance().messageRegistry.register(LogisticCardMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(LogisticEnquiryMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(LogisticExpeditedMessageProvider(getChatContext()))
        PreloadTask.getInstance().messageRegistry.register(VoucherMessageProvider())
        // When the toggle is off, no notification provider is added; when it is on, the provider
        // is stored in the providers map keyed by its own type.
        if(ChatToggles.isInAppNotificationEnabled) {
            val notificationTask = ChatInAppNotificationProvider()
            InAppNotificationRegistry.providers.put(notificationTask.type, notificationTask)
        }
        // Makes ChatService resolvable through ServiceRouter, then subscribes to login events.
        exportComponents()
        registerObservers()
        DataStoreManager.setProvider(MmkvDataStoreProvider(app))
        val chatUtils = ChatUtils
        // This local shadows the companion's chatContext but holds the same pluginContext, which
        // ChatUtils then keeps as its baseContext.
        val chatContext = pluginContext
        chatUtils.baseContext = chatContext
    }

    /**
     * Returns a new list on every call, holding five route objects in this order.
     */
    override fun provideApprlRoutes(): MutableList<ApprlRoute> {
        return mutableListOf(ChatSettingRoute(), AutoReplyRoute(), OfferSettingRoute(), MessageShortcutRoute(), BlockedUsersRoute())
    }

    private fun exportComponents() {
        // Registers a lambda, so ChatServiceImpl is built when ServiceRouter invokes it rather
        // than here.
        ServiceRouter.register(ChatService::class.java) { ChatServiceImpl() }
    }

    /**
     * Subscribes the stored observer to the SDK event named "notifyLoginStatus".
     */
    private fun registerObservers() {
        // login observers
        Sdk.getInstance().subscribe("notifyLoginStatus", notifyLoginStatus)
    }

    /**
     * Acts only when isLoggedIn is true; a null payload or a missing key counts as false, and the
     * event is ignored.
     */
    class LoginStatusObserver : EventListener2() {
        override fun onEvent(obj: JsonObject?) {
            val loggedIn = obj?.get("isLoggedIn")?.asBoolean ?: false
            if(!loggedIn) {
                return
            }
            // If isNewLogin is false or absent, the existing user component is kept; only a new
            // login replaces it with one built from the app component.
            val newLogin = obj?.get("isNewLogin")?.asBoolean ?: false
            if (newLogin) {
                ChatComponents.userComponent = ComponentInjector.createUserComponent(ChatComponents.appComponent)
            }
        }

    }

    companion object {
        /**
         * Set at the start of init; reading it through getChatContext before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var chatContext: BaseContext

        @JvmStatic
        fun getChatContext(): BaseContext = chatContext

        /**
         * Assigned in init and public, so any read before init throws.
         */
        lateinit var application: Application
    }
}
