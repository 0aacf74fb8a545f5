/*
 * Builds the native modules and view managers that React Native registers for an instance. React
 * calls createNativeModules and createViewManagers with that instance's application context. Each
 * call constructs new module and manager objects, except for the check-in context, which is
 * reused. Most modules pair the context with a provider object from their add-on's impl package.
 * Some providers are passed as a lambda or a lazy value, so they are built only when the module
 * invokes or reads them, not while the package assembles its lists.
 */
package com.dalveren.app.react

import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.mediastore.bridge.MediaStoreProvider
import com.dalveren.react.modules.mediastore.bridge.RNMediaStoreModule
import com.dalveren.addon.modeldownloader.bridge.react.RNModelDownloaderModule
import com.dalveren.addon.dynamicfeatures.bridge.react.RNDynamicFeaturesModule
import com.dalveren.addon.modeldownloader.impl.ModelDownloaderProviderImpl
import com.dalveren.addon.actionsheet.bridge.react.RNActionSheetModule
import com.dalveren.addon.actionsheet.impl.ActionSheetDialogFactoryImpl
import com.dalveren.addon.apminfofeatures.bridge.react.ApmInfoFeaturesModule
import com.dalveren.addon.coinanimation.bridge.react.RNCoinAnimationModule
import com.dalveren.addon.coinanimation.impl.CoinAnimationLauncherImpl
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerFactory
import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider
import com.dalveren.addon.commonerrorhandler.bridge.react.RNCommonErrorHandlerModule
import com.dalveren.addon.commonerrorhandler.impl.CommonErrorHandlerImpl
import com.dalveren.addon.contactpicker.bridge.react.RNContactPickerModule
import com.dalveren.addon.contactpicker.impl.ContactPickerProviderImpl
import com.dalveren.addon.cookies.bridge.react.RNCookieModule
import com.dalveren.addon.customeventfeatures.bridge.react.RNCustomEventFeaturesModule
import com.dalveren.addon.customeventfeatures.impl.CustomEventProviderImpl
import com.dalveren.addon.cookies.impl.CookieProviderImpl
import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptor
import com.dalveren.addon.databridge.bridge.react.RNDataBridgeModule
import com.dalveren.addon.databridge.impl.DataBridgeProviderImpl
import com.dalveren.addon.datapoint.bridge.rn.RNDataPointModule
import com.dalveren.addon.datapoint.impl.DataPointProviderImpl
import com.dalveren.addon.datastore.bridge.react.RNDataStoreModule
import com.dalveren.addon.datastore.impl.DataStoreProviderImpl
import com.dalveren.addon.filedownloader.bridge.react.RNFileDownloaderModule
import com.dalveren.addon.fileloader.bridge.react.RNFileLoaderModule
import com.dalveren.addon.firebase_perf.bridge.react.RNFirebasePerfModule
import com.dalveren.addon.firebase_perf.impl.PerfProviderImpl
import com.dalveren.addon.fileloader.impl.FileLoaderProviderImpl
import com.dalveren.addon.filepicker.bridge.react.FilePickerHelper
import com.dalveren.addon.filepicker.bridge.react.RNFilePickerModule
import com.dalveren.addon.filepicker.impl.FilePickerProviderImpl
import com.dalveren.addon.filepreview.PreviewProvider
import com.dalveren.addon.filepreview.bridge.react.RNFilePreviewModule
import com.dalveren.addon.imagepicker.bridge.react.ChooseCoverArtViewModel
import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerModule
import com.dalveren.addon.locale.bridge.react.RNLocaleModule
import com.dalveren.addon.location.bridge.react.RNLocationModule
import com.dalveren.addon.mediabrowser.bridge.react.MediaBrowserHelper
import com.dalveren.addon.mediabrowser.bridge.react.RNMediaBrowserModule
import com.dalveren.addon.mediabrowser.impl.MediaBrowserImpl
import com.dalveren.addon.location.impl.LocationProviderImpl
import com.dalveren.addon.permissions.PermissionAddon
import com.dalveren.addon.locale.impl.LocaleProviderImpl
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule
import com.dalveren.addon.screenshot.impl.ScreenshotProviderImpl
import com.dalveren.addon.shake.bridge.rn.RNShakeDetectionModule
import com.dalveren.addon.share.bridge.react.RNShareModule
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcut
import com.dalveren.addon.shortcut.impl.ShortcutImpl
import com.dalveren.addon.shortcut.impl.ShortcutImplProvider
import com.dalveren.addon.thirdpartyutility.bridge.react.RnThirdPartyUtilityModule
import com.dalveren.addon.thirdpartyutility.impl.ScreenBackButtonDelegate
import com.dalveren.addon.thirdpartyutility.impl.ThirdPartyDeps
import com.dalveren.addon.thirdpartyutility.impl.ThirdPartyUtilityProviderImpl
import com.dalveren.addon.userinfo.bridge.react.RNUserInfoModule
import com.dalveren.addon.widgetcheckin.BaseContextHolder
import com.dalveren.addon.widgetcheckin.bridge.react.RNWidgetCheckInModule
import com.dalveren.addon.widgetcheckin.impl.WidgetServiceImpl
import com.dalveren.addon.shake.impl.SensorShakeDetector
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.apm.page.PageTracker
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.modules.app.chat.ChatModule
import com.dalveren.app.react.modules.app.cmc.RNCMCModule
import com.dalveren.app.react.modules.app.encryptedasyncstorage.EncryptedAsyncStorageModule
import com.dalveren.app.react.modules.app.imageloader.ImageLoaderUtilModule
import com.dalveren.react.modules.imageview.bridge.ImageLoaderModule
import com.dalveren.app.react.modules.app.luna.LunaRnModule
import com.dalveren.app.react.modules.app.reactPreload.ReactPreloadModule
import com.dalveren.app.react.modules.app.securitycaptcha.SecurityCaptchaModule
import com.dalveren.app.react.modules.app.tracker.DebugViewModule
import com.dalveren.app.react.modules.ui.share.ShareHelperImpl
import com.dalveren.feeds.mediapick.rn.FeedMediaSelectModule
import com.dalveren.marketplacecomponents.core.ChooseCoverArtCallback
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeExtractor
import com.dalveren.multifunctionalcamera.react.MultiFunCameraViewManager
import com.dalveren.marketplacecomponents.core.ComponentStore
import com.dalveren.marketplacecomponents.react.FeatureComponentModule
import com.dalveren.sz.athena.datareportmanager.AthenaDataReportEmitter
import com.dalveren.sz.downloadmanager.viewpanel.rn.CacheDebugModule
import com.dalveren.sz.mmsimageprocessor.MmsImageProcessorModule
import com.dalveren.sz.view.EdgeTransparentViewManager
import com.dalveren.sz.bizcommon.halfpdp.LuckyVideoSmoothContainerViewManager
import com.dalveren.sz.bizcommon.halfpdp.LuckyVideoSmoothContainerViewModule
import com.dalveren.sz.bizcommon.rn.log.SszRnLogModule
import com.dalveren.sz.bizcommon.rn.lottie.SszLvLottieAnimationViewManager
import com.dalveren.sz.bizcommon.rn.textinput.TextInputModule
import com.dalveren.sz.bizcommon.rn.view.progressview.SeekBarViewManager
import com.dalveren.sz.bizcommon.rn.expandText.RTCEllipsisTextViewManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.SszLvReactStickyRecyclerLayoutManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax.SszLvReactParallaxHeaderContainerViewManager
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view.SszLvReactRecyclerItemViewManager
import com.dalveren.sz.bizcommon.ui.swiperefresh.SszSwipeRefreshLayoutManager
import com.dalveren.sz.bizcommon.rn.vibration.VibrationHelperModule
import com.dalveren.sz.bizcommon.rn.viewpage2.VertViewPagerViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.network.ForwardingCookieHandler
import com.facebook.react.uimanager.ViewManager
import java.io.File

/**
 * The app's own React package: the native modules of its add-ons and of its React host, and the
 * modules and views that its pages share, which the app's React module hands to its instance.
 */
class AppReactPackage : ReactPackage {
    /**
     * The elvis-with-also creates the check-in context on the first call and stores it in
     * BaseContextHolder. Later calls, and the widget side that reads the holder, then get that
     * same object. Every other module in the list gets a fresh instance on each call of this
     * method.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // The check-in add-on's context, which its home-screen widget works in as well.
        val widgetContext = BaseContextHolder.baseContext ?: BaseContext("GAWidgetCheckIn").also { BaseContextHolder.baseContext = it }
        // listOf returns a read-only list, in the order the entries are written. The image modules
        // get BaseContexts of their own: "ImageLoader" for ImageLoaderModule, and the media store
        // module's NAME for RNMediaStoreModule. The check-in module gets the shared widgetContext.
        // RNLocationModule and RNFileDownloaderModule are each handed a separate PermissionAddon.
        // The shortcut provider is given the platform's default app icon. ApmInfoFeaturesModule's
        // PageTracker reads from the page-time manager of the ApmManager singleton. The data
        // bridge provider receives a lambda, so it reads the API holder from the application
        // component each time it invokes that lambda, not once here.
        return listOf(
            RNActionSheetModule(reactContext, ActionSheetDialogFactoryImpl()),
            RNCookieModule(reactContext, CookieProviderImpl(ForwardingCookieHandler(reactContext), CookieInterceptor { it })),
            RNDataStoreModule(reactContext, DataStoreProviderImpl(reactContext)),
            RNFileLoaderModule(reactContext, FileLoaderProviderImpl(reactContext)),
            RNShakeDetectionModule(reactContext, SensorShakeDetector.Factory),
            RNLocaleModule(reactContext, LocaleProviderImpl()),
            RNScreenshotModule(reactContext, ScreenshotProviderImpl(reactContext)),
            RNFilePickerModule(reactContext) { FilePickerHelper(FilePickerProviderImpl()) },
            RNFilePreviewModule(reactContext, object : PreviewProvider.Factory {}),
            RNLocationModule(reactContext, LocationProviderImpl(), PermissionAddon()),
            RNUserInfoModule(reactContext),
            RNAppShortcut(ShortcutImpl(ShortcutImplProvider(reactContext, android.R.drawable.sym_def_app_icon)), reactContext),
            ImageLoaderUtilModule(reactContext),
            ImageLoaderModule(reactContext, BaseContext("ImageLoader")),
            LunaRnModule(reactContext),
            ReactPreloadModule(reactContext),
            DebugViewModule(reactContext),
            SszRnLogModule(reactContext),
            VibrationHelperModule(reactContext),
            TextInputModule(reactContext),
            AthenaDataReportEmitter(reactContext),
            CacheDebugModule(reactContext),
            MmsImageProcessorModule(reactContext),
            LuckyVideoSmoothContainerViewModule(reactContext),
            RNCoinAnimationModule(reactContext, CoinAnimationLauncherImpl()),
            SecurityCaptchaModule(reactContext),
            RNCustomEventFeaturesModule(reactContext, CustomEventProviderImpl()),
            ApmInfoFeaturesModule(reactContext, PageTracker(ApmManager.getInstance().getPageTimeManager())),
            RNContactPickerModule(reactContext, ContactPickerProviderImpl(reactContext)),
            RNMediaBrowserModule(reactContext) { MediaBrowserHelper(MediaBrowserImpl()) },
            RNFirebasePerfModule(reactContext, PerfProviderImpl()),
            RNFileDownloaderModule(reactContext, com.appsflyer.internal.a(null, PermissionAddon())),
            RNImagePickerModule(reactContext) { ChooseCoverArtViewModel() },
            RNDataBridgeModule(DataBridgeProviderImpl { ShopeeApplication.get().component.apiHolder() }),
            RNDataPointModule(reactContext, DataPointProviderImpl(reactContext)),
            RNShareModule(reactContext, ShareHelperImpl()),
            RNCommonErrorHandlerModule(
                reactContext,
                androidx.core.view.inputmethod.b(CommonErrorHandlerFactory(CommonErrorHandlerProvider(CommonErrorHandlerImpl())))
            ),
            RnThirdPartyUtilityModule(
                reactContext,
                ThirdPartyUtilityProviderImpl(ThirdPartyDeps(reactContext, ScreenBackButtonDelegate(reactContext)))
            ),
            RNWidgetCheckInModule(WidgetServiceImpl(reactContext), reactContext, widgetContext),
            RNModelDownloaderModule(reactContext, ModelDownloaderProviderImpl()),
            RNDynamicFeaturesModule(reactContext),
            RNMediaStoreModule(reactContext, BaseContext(RNMediaStoreModule.NAME), object : MediaStoreProvider {}),
            RNCMCModule(reactContext),
            ChatModule(reactContext),
            EncryptedAsyncStorageModule(reactContext),
            FeedMediaSelectModule(reactContext),
            // Feature components come from the app's server and are kept in the app's files.
            FeatureComponentModule(reactContext, lazy {
                // This block runs inside lazy, so the application component's API holder is read
                // the first time the module reads the value, not when the package is created. The
                // component must exist by then. Kotlin's default lazy mode is synchronized, so
                // concurrent first reads still build a single callback.
                val api = ShopeeApplication.get().component.apiHolder()
                // The base URL and the HTTP client come from the same API holder, so component
                // requests use that client. File only names the path
                // <filesDir>/feature_components; constructing it creates nothing on disk.
                ChooseCoverArtCallback(api.baseUrl, api.client, ComponentStore(File(reactContext.filesDir, "feature_components")))
            })
        )
    }

    /**
     * None of these view managers takes the React context, and each call returns new instances.
     * MultiFunCameraViewManager is the only one built with a dependency, a BarcodeExtractor.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            EdgeTransparentViewManager(),
            SeekBarViewManager(),
            SszSwipeRefreshLayoutManager(),
            SszLvLottieAnimationViewManager(),
            RTCEllipsisTextViewManager(),
            LuckyVideoSmoothContainerViewManager(),
            SszLvReactStickyRecyclerLayoutManager(),
            SszLvReactParallaxHeaderContainerViewManager(),
            SszLvReactRecyclerItemViewManager(),
            MultiFunCameraViewManager(BarcodeExtractor()),
            VertViewPagerViewManager()
        )
    }
}
