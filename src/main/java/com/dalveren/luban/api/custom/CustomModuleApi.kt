/*
 * Declares the custom reporting module's API. It covers creating events keyed by a permission id,
 * reporting a set of feature flags and numeric settings, and switching IO reporting with its
 * sample rate.
 */
package com.dalveren.luban.api.custom

interface CustomModuleApi {

  fun newEvent(permissionId: Int): CustomEvent

  /**
   * Every parameter has a default (false, 0 or null), so callers pass only the values they have,
   * by name. Overrides inherit these defaults and may not redeclare them. disableTransient is
   * nullable, which keeps "not given" (null) distinct from false.
   */
  fun reportDataRate(
    isFrescoSegmentInputEnabled: Boolean = false,
    isExtensionOn: Boolean = false,
    isLazyThreadPlatformApi23OptOn: Boolean = false,
    lazyThreadPlatformApi23PoolKeepAliveTimeInSeconds: Int = 0,
    isLazyThreadBackupKeepAliveTimeEnabled: Boolean = false,
    isSveltegramOn: Boolean = false,
    sveltegramExtensionMaxSize: Int = 0,
    isSveltegramSpannableOn: Boolean = false,
    fetchTimeoutInMillis: Int = 0,
    isImageAppLifecycleStateSyncFixEnabled: Boolean = false,
    exifInterfaceExecutorMaxThreadCount: Int = 0,
    isSubSamplingImageLoadErrorFixEnabled: Boolean = false,
    imageOnCreateReverseInspectionVersion: Int = 0,
    isExtraFeatureEnabled: Boolean = false,
    extraFeatureValue: Int = 0,
    disableTransient: Boolean? = null
  )

  /** Switches the custom module's IO reporting and sets its sample rate. */
  fun configure(enableIo: Boolean, ioSampleRate: Int)

}
