/*
 * Tests the social account row on its own. data builds an anonymous SocialAccountData whose flags
 * drive bind, and whose listener records each click into clicks. One view is rebound four times,
 * so the visibility, title and button text checked after each bind reflect only that bind. A
 * second test calls UnbindDialogCallback directly with a bare MaterialDialog.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import android.view.View
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SocialAccountsItemLayoutViewTest {

    /**
     * Shared across all binds; the final assertion checks both which clicks were recorded and
     * their order.
     */
    private val clicks = mutableListOf<String>()
    private val listener = object : SocialAccountsItemLayoutView.ActionListener {
        override fun onUnlinkClick() { clicks += "unlink" }
        override fun onLinkClick() { clicks += "link" }
    }

    private fun data(supported: Boolean, linked: Boolean, unlink: Boolean, name: String?) = object : SocialAccountData {
        override fun isSupported() = supported
        override fun isLinked() = linked
        override fun canUnlink() = unlink
        override fun displayName() = name
        override fun platformName() = "LINE"
        override fun actionListener() = listener
    }

    @Test
    fun rowShowsTheLinkStateAndItsButtonCallsTheMatchingAction() {
        val view = SocialAccountsItemLayoutView(RuntimeEnvironment.getApplication(), null)
        val button = view.findViewById<TextView>(R.id.btnAction)
        val title = view.findViewById<TextView>(R.id.tvTitle)

        view.bind(data(supported = false, linked = true, unlink = true, name = "me"))
        // An unsupported platform hides the row even when it is linked with a name.
        assertEquals(View.GONE, view.visibility)

        // An empty display name falls back to the platform name "LINE" as the title.
        view.bind(data(supported = true, linked = true, unlink = true, name = ""))
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("LINE", title.text.toString())
        assertEquals("Unlink", button.text.toString())
        button.performClick()

        view.bind(data(supported = true, linked = true, unlink = false, name = "me"))
        assertEquals("me", title.text.toString())
        // Linked but not unlinkable gives an empty button label. The final list shows this click
        // recorded nothing.
        assertEquals("", button.text.toString())
        button.performClick()

        // Unlinked with a null name gives the "Link LINE account" title, and the click records
        // "link".
        view.bind(data(supported = true, linked = false, unlink = false, name = null))
        assertEquals("Link LINE account", title.text.toString())
        button.performClick()
        assertEquals(listOf("unlink", "link"), clicks)
    }

    @Test
    fun onlyThePositiveButtonOfTheUnbindDialogSendsTheRequest() {
        var sent = 0
        // Only onPositive reaches this lambda; onNegative leaves the count at 0.
        val callback = UnbindDialogCallback { sent++ }
        val dialog = MaterialDialog(RuntimeEnvironment.getApplication())
        callback.onNegative(dialog)
        assertEquals(0, sent)
        callback.onPositive(dialog)
        assertEquals(1, sent)
    }
}
