/*
 * A Robolectric test runs the edit page's text flow end to end. It builds a job with only a
 * business id and launches the edit page on a small picture. Setting the page's visible state to 4
 * brings up the text editor of the sticker layer. The test types, taps done and checks that the
 * layer holds exactly one TextEditInfo, drawn by a TextItemView placed directly in the layer's
 * sticker container.
 */
package com.dalveren.sz.mediasdk.text

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.SSZEditPageComposeView
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.text.TextItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditPageTextEntryTest {
    /**
     * The edit page's text entry opens the text editor; the typed text becomes a text sticker of the
     * layer when done, shown there by its text view.
     */
    @Test
    fun theEditPagesTextEntryAddsATextSticker() {
        val general = SSZMediaGeneralConfig()
        general.setBusinessId("1003")
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build())
        // The picture only has to exist on disk; its three bytes are not a real image.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "p1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The plain host only records the intent; the page is built from that recorded intent.
        SSZMultipleEditActivity.start(host, arrayListOf(SSZLocalMedia(1, picture.path, 0, "image/jpeg", 720, 1280)),
            SSZMediaManager.getInstance().getJob(jobId).globalConfig, null, "x")
        val page = Robolectric.buildActivity(SSZMultipleEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The value 4 brings up the text editor; the visibility check below confirms it after the
        // looper runs.
        page.viewModel.visibleState.value = 4
        shadowOf(Looper.getMainLooper()).idle()
        val layer = page.findViewById<SSZEditPageComposeView>(R.id.edit_compose_view).editPanelContainer.stickerContainer
        val editor = layer.textEditView!!
        assertEquals(View.VISIBLE, editor.visibility)
        editor.getEditText()!!.setText("Hello")
        editor.findViewById<View>(R.id.tv_add_done_dynamic).performClick()
        // idleFor advances the looper clock by 500 ms, so work posted with a delay also runs, not
        // just work already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val text = layer.stickerInstance.allStickers.single() as TextEditInfo
        assertEquals("Hello", text.text)
        val view = text.stickerView as TextItemView
        assertEquals("Hello", view.text.toString())
        // assertSame checks that the text view's direct parent is the layer's sticker container,
        // not merely that the view exists.
        assertSame(layer.stickerContainer, view.parent)
    }
}
