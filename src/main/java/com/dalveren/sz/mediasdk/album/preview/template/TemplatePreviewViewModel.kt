package com.dalveren.sz.mediasdk.album.preview.template

import android.content.Intent
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel

/**
 * The template's preview: the template's media slots and the template chosen.
 */
class TemplatePreviewViewModel : PreviewViewModel() {
    var templateMediaCount = 0
    var templateIndex = 0

    override fun initFromIntent(intent: Intent) {
        super.initFromIntent(intent)
        templateIndex = intent.getIntExtra("KEY_TEMPLATE_INDEX", 0)
        templateMediaCount = intent.getIntExtra("KEY_TEMPLATE_MEDIA_COUNT", 0)
    }
}
