/*
 * Wires up the seller-support chat plugin when the app provider initializes. It stores the plugin
 * context in shared holders, adds chat handlers and deal features to the chat module's dispatcher,
 * and sets an MMKV-backed data store provider. Some handlers are added only if a feature flag is
 * on at that moment, so each flag is read once per init. Code that reads chatContext or the
 * holders depends on init having run first.
 */
package com.dalveren.sz.sellersupport

import android.app.Application
import com.dalveren.base.BaseAppProvider
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStoreManager
import com.dalveren.core.mmkvimpl.MmkvDataStoreProvider
import com.dalveren.sdk.modules.chat.ChatModule as PreloadTask
import com.dalveren.sz.sellersupport.chat.ChatAutoReplyHandler
import com.dalveren.sz.sellersupport.chat.ChatConversationHandler
import com.dalveren.sz.sellersupport.chat.ChatEventHandler
import com.dalveren.sz.sellersupport.chat.ChatFeatureGate
import com.dalveren.sz.sellersupport.chat.ChatLifecycleHandler
import com.dalveren.sz.sellersupport.chat.ChatMessageHandler
import com.dalveren.sz.sellersupport.chat.ChatNotificationHandler
import com.dalveren.sz.sellersupport.chat.ChatOrderHandler
import com.dalveren.sz.sellersupport.chat.ChatReplyHandler
import com.dalveren.sz.sellersupport.chat.ChatStatusHandler
import com.dalveren.sz.sellersupport.chat.ChatSyncHandler
import com.dalveren.sz.sellersupport.chat.ChatTemplateHandler
import com.dalveren.sz.sellersupport.chat.feature.addondeal.AddOnDealChatFeature
import com.dalveren.sz.sellersupport.chat.feature.bundledeal.BundleDealChatFeature
import com.dalveren.sz.sellersupport.chat.feature.flashsale.FlashSaleChatFeature
import com.dalveren.sz.sellersupport.chat.util.ChatFeatureFlagChecker
import com.dalveren.sz.sellersupport.chat.util.ChatPluginContextHolder
import com.dalveren.sz.sellersupport.chat.util.ChatUtilContextHolder

class SellerSupportFeatureProvider : BaseAppProvider() {

    companion object {
        @JvmStatic
        lateinit var chatContext: BaseContext
    }

    override fun init(app: Application) {
        super.init(app)
        // Both fields get the same pluginContext, and it is read only after super.init(app) has
        // run.
        chatContext = pluginContext
        ChatPluginContextHolder.baseContext = pluginContext

        // Each call fetches the ChatModule singleton, imported here as PreloadTask, and adds a new
        // handler instance; handlers go in the order written.
        PreloadTask.getInstance().dispatcher.add(ChatLifecycleHandler())

        PreloadTask.getInstance().dispatcher.add(ChatEventHandler())
        PreloadTask.getInstance().dispatcher.add(ChatConversationHandler())
        PreloadTask.getInstance().dispatcher.add(ChatSyncHandler())
        PreloadTask.getInstance().dispatcher.add(ChatStatusHandler())
        PreloadTask.getInstance().dispatcher.add(ChatTemplateHandler())
        PreloadTask.getInstance().dispatcher.add(BundleDealChatFeature())
        PreloadTask.getInstance().dispatcher.add(FlashSaleChatFeature())
        PreloadTask.getInstance().dispatcher.add(AddOnDealChatFeature())
        PreloadTask.getInstance().dispatcher.add(ChatMessageHandler())

        // Because the flag is checked only here, turning it on later adds no ChatFeatureGate until
        // init runs again.
        if (ChatFeatureFlagChecker.isEnabled("0d2caa5a7683359707b97a4879d1f8aef3553be3851e23e985cb70ffbc7e6cba")) {
            PreloadTask.getInstance().dispatcher.add(ChatFeatureGate())
        }
        if (ChatFeatureFlagChecker.isEnabled("fdfb9d5daff7d674247c8e6690d57965630a7a51b4074be9d1c4462544a4c159")) {
            PreloadTask.getInstance().dispatcher.add(ChatNotificationHandler())
        }
        // One flag covers three handlers: order, reply and auto-reply are added all together or
        // not at all.
        if (ChatFeatureFlagChecker.isEnabled("b60d312a98b9dc7eb0577ee0b5905bbb371992ecff47d062367cfe75fe4ca327")) {
            PreloadTask.getInstance().dispatcher.add(ChatOrderHandler())
            PreloadTask.getInstance().dispatcher.add(ChatReplyHandler())
            PreloadTask.getInstance().dispatcher.add(ChatAutoReplyHandler())
        }

        // The data store provider is built from the application and is set only after all handlers
        // are added.
        DataStoreManager.setProvider(MmkvDataStoreProvider(app))

        // This holder is set last, unlike ChatPluginContextHolder, which is set before any handler
        // is added.
        ChatUtilContextHolder.baseContext = pluginContext
    }
}
