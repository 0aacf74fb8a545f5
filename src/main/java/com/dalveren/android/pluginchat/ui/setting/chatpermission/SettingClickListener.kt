package com.dalveren.android.pluginchat.ui.setting.chatpermission

import android.view.View
import com.dalveren.sz.mediasdk.ui.activity.SSZSspTemplatePreviewActivity

/**
 * A page's click, chosen by [type]. 11: the template preview's Next, which exports the template
 * (behind the progress dialog, the player paused) or, when nothing changed since the last export
 * and its file is still there, opens the edit page with it. 15: the green screen's delete tip deletes the
 * background in use and goes.
 */
class SettingClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            11 -> exportTemplate(target as SSZSspTemplatePreviewActivity)
            15 -> {
                val panel = target as com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel
                panel.getUseGreenScreenBgIcon()?.let { panel.onItemDelete(it) }
                panel.deleteTooltip?.dismiss()
            }
        }
    }

    private fun exportTemplate(page: SSZSspTemplatePreviewActivity) {
        if (page.isExporting) return
        page.viewModel.trackTemplateNextButtonClick()
        if (!page.hasChanged && page.viewModel.templateExportFileExists()) {
            page.jumpToMultipleEdit(false)
            return
        }
        page.isExporting = true
        page.player?.pause()
        page.playerControl?.setIsPreviewingStatus(false)
        page.previewPlayerComponent?.setIsExporting(true)
        page.fakeProgressDialog.show(0f, 0.9f)
        page.exportStartTime = System.currentTimeMillis()
        page.viewModel.startTrackTemplateProcessDuration()
        page.viewModel.exportTemplate()
    }
}
