package com.dalveren.app.ui.home.native_home

import com.dalveren.leego.vaf.virtualview.ViewCreateListenerManager

/**
 * Records the template of each view the virtual-view layer creates, for pre-creation.
 */
class ViewCreateListener : ViewCreateListenerManager.Listener {
    override fun onViewCreated(templateId: String) {
        HomepageTemplateAutoPreCreator.recordTemplate(templateId)
    }
}
