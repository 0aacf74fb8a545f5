/*
 * A Robolectric test exercises SSZArtTextEditView on a bare FragmentActivity. A callback object
 * counts updates and keeps the confirmed TextEditInfo. The view opens in "add" mode, and typing
 * fills its TextEditInfo. Two highlight events then switch the text between a solid background and
 * plain text, and the test checks how the font and background colours trade places. The done
 * button finally confirms the same info object.
 */
package com.dalveren.sz.mediasdk.text

import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalveren.sz.mediasdk.text.bean.SSZArtHighlightEvent
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSZArtTextEditViewTest {

    @Test
    fun typedTextIsStyledByTheHighlightPickedAndConfirmedByTheDoneButton() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup creates the activity, so the view's Material widgets
        // inflate under a MaterialComponents theme, which they require.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val view = SSZArtTextEditView(activity)
        activity.setContentView(view)
        // Counters captured by the callback below; the commit callback is left empty because this
        // test does not use it.
        var updates = 0
        var confirmed: TextEditInfo? = null
        view.textEditCallback = object : SSZArtTextEditView.TextEditCallback {
            override fun onTextEditUpdated(info: TextEditInfo?) {
                updates++
            }

            override fun onTextEditConfirmed(info: TextEditInfo) {
                confirmed = info
            }

            override fun onTextEditsCommitted(edits: ArrayList<TextEditInfo>) {
            }
        }

        view.showTextEdit(null, "add", null)
        shadowOf(Looper.getMainLooper()).idle()
        // The text must reach the info synchronously and fire at least one update callback, as
        // asserted next.
        view.mEditText!!.setText("Hello")
        val info = view.textEditInfo!!
        assertEquals("Hello", info.text)
        assertTrue(updates > 0)

        // A solid background highlight takes the colour shown (white at first) as background, with contrasting text.
        view.onArtHighlightEvent(SSZArtHighlightEvent().apply { highlightType = 1; needToReport = false })
        assertTrue(info.isHighLight)
        assertEquals(Color.BLACK, info.fontColorId)
        assertEquals(Color.WHITE, info.backgroundColorId)
        // The same white also lands on the effect text entity's text config, not just on the info.
        assertEquals(Color.WHITE, info.effectTextEntity.config.textConfig!!.bgColor)

        // Back to plain text: the background colour becomes the text colour, on no background.
        view.onArtHighlightEvent(SSZArtHighlightEvent().apply { highlightType = 0; needToReport = false })
        assertFalse(info.isHighLight)
        // The white that was the background moves to the font.
        assertEquals(Color.WHITE, info.fontColorId)
        assertEquals(Color.TRANSPARENT, info.backgroundColorId)

        // The done button confirms synchronously with the very info object being edited.
        view.ivDone!!.performClick()
        assertSame(info, confirmed)
    }
}
