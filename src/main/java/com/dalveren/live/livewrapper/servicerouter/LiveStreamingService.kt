package com.dalveren.live.livewrapper.servicerouter

import androidx.fragment.app.Fragment

/** The live room's service in the app's service router: it tells the live room's own pages apart. */
interface LiveStreamingService {
    fun isLiveStreamingFragment(fragment: Fragment?): Boolean
}
