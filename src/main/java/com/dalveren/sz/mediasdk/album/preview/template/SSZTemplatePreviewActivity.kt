/*
 * Preview screen for template-library media that gives the base preview activity a
 * TemplatePreviewViewModel and builds its result. buildResultIntent returns one media per template
 * slot, the source tag and the template index. onActivityResult closes this screen and passes on
 * the child's data when request 104 returns RESULT_OK.
 */
package com.dalveren.sz.mediasdk.album.preview.template

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.mediasdk.album.preview.activity.SSZBasePreviewActivity
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel
import com.dalveren.sz.mediasdk.media.SSZLocalMedia

class SSZTemplatePreviewActivity : SSZBasePreviewActivity() {
    override fun createViewModel(): PreviewViewModel {
        // The view model is built by reflection through its no-argument constructor. Both
        // reflective failures are rethrown as RuntimeException, so an inaccessible or missing
        // constructor fails when the view model is created.
        return try {
            TemplatePreviewViewModel::class.java.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Cannot create an instance of " + TemplatePreviewViewModel::class.java, e
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Cannot create an instance of " + TemplatePreviewViewModel::class.java, e
            )
        }
    }

    override fun buildResultIntent(): Intent {
        val viewModel = viewModel() as TemplatePreviewViewModel
        val intent = Intent()
        // One entry per template slot; unset slots get an empty media
        val selectedList = ArrayList<SSZLocalMedia>()
        for (i in 0 until viewModel.templateMediaCount) {
            // mediaList() must hold at least templateMediaCount entries, or the index throws. With
            // 3 slots and slot 1 null, the list becomes [m0, empty, m2].
            selectedList.add(viewModel.mediaList()[i] as SSZLocalMedia? ?: SSZLocalMedia())
        }
        intent.putParcelableArrayListExtra("preview_result_selected_list", selectedList)
        // A missing or non-String source falls back to an empty string.
        intent.putExtra("KEY_FROM_SOURCE", this.viewModel().extras["KEY_FROM_SOURCE"] as? String ?: "")
        intent.putExtra("KEY_TEMPLATE_INDEX", viewModel.templateIndex)
        return intent
    }

    override fun currentPage(): String {
        return "template_library_media_preview_page"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 104 is forwarded; any other request or a cancelled
        // result leaves this screen open.
        if (104 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
