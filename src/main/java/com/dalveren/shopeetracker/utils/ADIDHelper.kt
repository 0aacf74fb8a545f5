/*
 * Caches the device advertising ID, or an error-enum name in its place, in a volatile string.
 * Reading advertisingId returns the cached value at once and, while it is still empty, starts a
 * lookup on the IO dispatcher, so the first reads return an empty string. A flag set under a lock
 * keeps lookups from overlapping.
 */
package com.dalveren.shopeetracker.utils

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.dalveren.shopeetracker.ShopeeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ADIDHelper {
    @Volatile
    private var adid: String = ""

    @Volatile
    private var isRequesting = false

    internal fun generateAdvertisingId() {
        synchronized(this) {
            if (isRequesting) return
            isRequesting = true
        }
        try {
            adid = AdvertisingIdClient.getAdvertisingIdInfo(ShopeeTracker.getInstance().context).let {
                // A blank ID falls back to LAT when ad tracking is limited; otherwise the cache
                // stays empty and a later read tries again.
                return@let  it.id.takeIf {
                    !it.isNullOrEmpty()
                } ?: if (it.isLimitAdTrackingEnabled) {
                    AdvertisingIdError.LAT.name
                } else {
                    ""
                }
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            adid = AdvertisingIdError.NoGoogleService.name
        } catch (e: GooglePlayServicesRepairableException) {
            adid = AdvertisingIdError.NoGoogleServiceRepairable.name
        } catch (e: Exception) {
            adid = AdvertisingIdError.Exception.name
        }
        isRequesting = false
    }

    val advertisingId: String
        get() {
            if(adid.isEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    generateAdvertisingId()
                }
            }
            return adid
        }
}
