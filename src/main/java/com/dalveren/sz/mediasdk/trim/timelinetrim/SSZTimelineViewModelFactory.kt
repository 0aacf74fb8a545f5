/*
 * Supplies the timeline view models with one shared editor governor and the same page, sub-page
 * and job identifiers. Callers ask for a model class through ViewModelProvider, and the factory
 * builds that model from the four values passed to its constructor.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineNewViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel

class SSZTimelineViewModelFactory(private val governor: SSZEditorGovernor,
                                  private val subPageName: String, private val jobId: String, private val pageName: String) : ViewModelProvider.Factory {
    /**
     * Builds an SSZTimelineNewViewModel when asked for one, else an SSZTimelineViewModel, from the
     * four values given to the factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The class is matched by exact equality, so a subclass of SSZTimelineNewViewModel falls
        // through to the SSZTimelineViewModel branch.
        if (modelClass == SSZTimelineNewViewModel::class.java) return SSZTimelineNewViewModel(governor, subPageName, jobId, pageName) as T
        return SSZTimelineViewModel(governor, subPageName, jobId, pageName) as T
    }
}
