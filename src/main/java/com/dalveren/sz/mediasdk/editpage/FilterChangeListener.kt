package com.dalveren.sz.mediasdk.editpage

import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.SSZMultiMediaFilesContainerViewV2
import com.dalveren.sz.mediasdk.player.SSZFilterInfo

/**
 * Hears the view model's filter updates for a container; the type picks the container: 1, the multi-photo
 * container, whose shown page applies the filter.
 */
class FilterChangeListener(
    private val container: SSZMultiMediaFilesContainerViewV2,
    private val type: Int
) : Observer<SSZFilterInfo?> {
    override fun onChanged(value: SSZFilterInfo?) {
        when (type) {
            1 -> container.adapter?.getPageAt(container.currentIndex)?.applyFilter(value)
        }
    }
}
