/*
 * Checks that a native PSS config makes the native leak module dump an issue, upload it and remove
 * the local file. The HttpServer records each request's URI and body joined by a newline, so one
 * string holds both query parameters and body text. The test confirms the NATIVE_LEAK task is
 * registered, then calls init with the PssConfig through SpearLocator and idles the main looper.
 * Finally it waits for the upload and polls NativeLeakFileManager until no files remain.
 */
package com.dalveren.luban.module.nativeleak

import android.os.Looper
import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.nativeleak.upload.NativeLeakFileManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeLeakModuleTest {
    private val received = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received.add(exchange.requestURI.toString() + "\n" + String(exchange.requestBody.readBytes()))
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luban.report.url")
    }

    @Test
    fun nativePssAtTheCeilingDumpsAnIssueThatIsUploaded() {
        System.setProperty("luban.report.url", "http://127.0.0.1:${server.address.port}/log")
        assertNotNull(ModuleManager.findTask("NATIVE_LEAK"))
        val config = CcmsConfig.NativeLeakConfig(pssConfig = CcmsConfig.NativeLeakConfig.PssConfig(50L, 1, 0, 10))
        SpearLocator.find(NativeLeakModuleApi::class.java)!!.init(false, true, false, config)
        // Runs main-thread work posted by init.
        shadowOf(Looper.getMainLooper()).idle()

        val upload = received.poll(30, TimeUnit.SECONDS)!!
        // The received text is passed as the assertion message, so a failure shows what arrived.
        assertTrue(upload, upload.contains("event_type=native_leak") && upload.contains("native_pss_kb="))
        var waited = 0
        // Upload and deletion are separate steps, so this polls up to 100 times at 50 ms before
        // requiring an empty file list.
        while (NativeLeakFileManager.files().isNotEmpty() && waited++ < 100) Thread.sleep(50)
        assertTrue(NativeLeakFileManager.files().isEmpty())
    }
}
