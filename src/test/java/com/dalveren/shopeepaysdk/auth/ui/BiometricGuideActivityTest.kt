/*
 * Drives the biometric setup guide screen under Robolectric and checks which code each of its two
 * exits reports to the callback held by the shared BiometricAuthManager holder. Each test first
 * stores a recording callback on that holder and only then builds the activity. It then taps the
 * later button or presses back, and expects exactly one code and a finishing activity.
 */
package com.dalveren.shopeepaysdk.auth.ui

import android.view.View
import com.dalveren.br.dfpluginshopeepay.R
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.biometric.BiometricAuthManager
import com.dalveren.shopeepaysdk.auth.common.AuthErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BiometricGuideActivityTest {

    /**
     * Codes are kept in call order in a list rather than a set, so a second report of the same
     * code fails the equality checks.
     */
    private val errors = mutableListOf<Int>()
    private val callback = object : ICallback<Unit> {
        override fun onSuccess(t: Unit) {}
        override fun onError(code: Int, subCode: Int, message: String, subMessage: String) {
            errors.add(code)
        }
    }

    private fun openGuide(): BiometricGuideActivity {
        BiometricAuthManager.Holder.instance.callback = callback
        return Robolectric.buildActivity(BiometricGuideActivity::class.java).setup().get()
    }

    @Test
    public fun laterReportsASetUpLaterOnceAndCloses() {
        val guide = openGuide()
        guide.findViewById<View>(R.id.later_button).performClick()
        assertEquals(listOf(AuthErrorCode.CODE_TIP_SETTING_LATER), errors)
        assertTrue(guide.isFinishing)
        assertNull(BiometricAuthManager.Holder.instance.callback)
    }

    @Test
    public fun backReportsAUserCancel() {
        val guide = openGuide()
        guide.onBackPressed()
        assertEquals(listOf(AuthErrorCode.CODE_USER_CANCEL), errors)
        assertTrue(guide.isFinishing)
    }
}
