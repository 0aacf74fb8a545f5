/*
 * Checks what the SDK provider has done by the time the app has started, and how the manager's
 * wallet flows end when they are refused. The first test finds the provider among the plugin
 * manager's providers and checks the services registered with ServiceProxy and ServiceRouter,
 * CyberEye's initialized flag and the package counts. The second test runs each flow against a
 * recorder, compares the error codes, and reads the change flow's records back from CyberEye's
 * processor. Neither test starts the provider itself, so both rely on startup having run before
 * the test body.
 */
package com.dalveren.shopeepaysdk.plugin

import android.app.Activity
import com.dalveren.app.plugin.PluginManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.shopeepaysdk.ShopeePayManager
import com.dalveren.shopeepaysdk.auth.auth.model.param.ChangePasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.auth.model.param.IsPasswordSetResult
import com.dalveren.shopeepaysdk.auth.biometric.model.param.CloseResult
import com.dalveren.shopeepaysdk.impl.LivenessCheckServiceImpl
import com.dalveren.shopeepaysdk.token.auth.impl.TokenAuthService
import com.dalveren.shopeepaysdk.token.auth.interv.TokenAuthApi
import com.ixbevo.basesdk.api.livenesscheck.APALivenessCheckSkipConfig
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckService
import com.ixbevo.basesdk.proxy.ServiceProxy
import com.ixbevo.cybereye.CyberEye
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopeePaySdkProviderTest {
    /**
     * A callback that keeps every error code in order and counts successes, so a test can check
     * that a flow failed with one code and never also succeeded.
     */
    private class Recorder<T> : ICallback<T> {
        val errors = mutableListOf<Int>()
        var successes = 0

        override fun onSuccess(t: T) {
            successes++
        }

        override fun onError(code: Int, subCode: Int, message: String, subMessage: String) {
            errors.add(code)
        }
    }

    @Test
    fun startedAtLaunchItInitsTheSdkAndRegistersItsServices() {
        // single() fails if the provider is registered zero times or several times, so this also
        // checks that exactly one instance exists.
        val provider = PluginManager.instance.providers.filterIsInstance<ShopeePaySdkProvider>().single()
        assertTrue(ServiceProxy.get(LivenessCheckService::class.java) is LivenessCheckServiceImpl)
        // assertSame checks identity: the router must hand out the TokenAuthService object itself.
        assertSame(TokenAuthService, ServiceRouter.getService(TokenAuthApi::class.java))
        assertTrue(CyberEye.initialized)
        // Only an initialised manager starts a liveness check (this one throws otherwise).
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopeePayManager.get().startLivenessCheck(activity, APALivenessCheckSkipConfig(),
            object : ILivenessCheckResultCallback {})
        // Both package lists are expected to hold four entries, so adding or removing a package on
        // either side changes these counts.
        assertEquals(4, provider.provideReactPackages().size)
        assertEquals(4, provider.provideWebBridgePackages(activity).size)
    }

    @Test
    fun walletFlowsAreRefusedAndTheirOutcomeIsRecorded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = ShopeePayManager.get()

        val change = Recorder<ChangePasswordResult>()
        manager.changePassword(activity, change)
        // The gateway can't be had (-1); the change_pin result is recorded under the flow's session.
        assertEquals(listOf(-1), change.errors)
        // The records are read as maps and narrowed to the change_pin ones, because other flows in
        // the same run can also write records; !! fails the test if no processor was set.
        val records = CyberEye.processor!!.records.map { it as Map<*, *> }.filter { it["name"] == "change_pin" }
        assertEquals(listOf("start", "result", "error"), records.map { it["stage"] })
        assertEquals("fail", records[1]["status"])
        // distinct() over the three records leaves one value only if every stage carries the same
        // sessionId.
        assertEquals(1, records.map { it["sessionId"] }.distinct().size)

        val forget = Recorder<ForgetPasswordResult>()
        manager.forgetPassword(activity, forget)
        // Each list has a single element, so each flow must report its error exactly once.
        assertEquals(listOf(90002), forget.errors)
        val isSet = Recorder<IsPasswordSetResult>()
        manager.isPasswordSet(isSet)
        assertEquals(listOf(90002), isSet.errors)

        // No wallet user is signed in to the SDK: closing biometric payment is refused.
        val close = Recorder<CloseResult>()
        manager.closeBiometric(close)
        assertEquals(listOf(90001), close.errors)
        // Zero successes: the refusal arrives only through onError, not as a success as well.
        assertEquals(0, close.successes)
    }
}
