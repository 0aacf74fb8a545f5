package com.dalveren.app.dre.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalveren.app.dre.DREManager;
import com.dalveren.app.dre.instantmodule.codepush.CPPreferencesManagerModule;
import com.dalveren.leego.js.core.engine.jsc.JSCContext;
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The launch's DRE task adds the app's modules to the registry; page scripts call them through the
 * page's module manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstantModuleRegisterTest {

    private static final InstantModuleContext PAGE = new InstantModuleContext() {
        public void callJsFunction(String objName, String functionName, Object... params) { }
        public String getBundlePath() { return null; }
        public Activity getDREActivity() { return null; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
        public String getNamespace() { return null; }
    };

    private static JSCContext newPageContext() {
        JSCContext context = JSCContextManager.INSTANCE.create(JSThreadManager.IMMEDIATELY_EXECUTOR,
                RuntimeEnvironment.getApplication(), false, JavaScriptRuntime.JsEngineType.Hermes);
        new InstantModuleManager(context.getIdentify(), false, "biz", new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR),
                new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), null).setInstantModuleContext(PAGE);
        return context;
    }

    @Test
    public void scriptsReachTheAppModulesRegisteredAtLaunch() {
        assertTrue(DREManager.INSTANCE.getInitialized());
        Map<String, ?> types = InstantModuleRegistry.INSTANCE.createModuleTypeCache(null);
        assertEquals(DRENetInfoModule.class, types.get("DRENetInfo"));
        assertEquals(DREErrorReporterModule.class, types.get(DREErrorReporterModule.MODULE_NAME));
        assertEquals(DRETMSDebugViewModule.class, types.get("DRETMSDebugViewModule"));

        JSCContext context = newPageContext();
        context.evaluateJavaScript("var prefs = __instantModuleManager.getModule('CPPreferencesManager');"
                + "prefs.set('page', 'home', 1, 'codepush');"
                + "__instantModuleManager.getModule('DRENetInfo').getCurrentState().then(function(v) { globalThis.net = v; });"
                + "__instantModuleManager.getModule('DREErrorReporter').reportException('boom', 'trace-1');"
                + "__instantModuleManager.getModule('DRETMSDebugViewModule').enableDebugView('{\"token\":\"t\"}');");
        assertEquals("home", context.evaluateJavaScript("prefs.get('page', 1, 'codepush')"));
        assertEquals("home", RuntimeEnvironment.getApplication().getSharedPreferences("codepush", Context.MODE_PRIVATE)
                .getString("page", null));
        assertTrue(context.evaluateJavaScript("globalThis.net") != null);
    }

    @Test
    public void preferencesKeepEachTypeAndAnswerEmptyForWhatIsMissingOrUnparsed() {
        CPPreferencesManagerModule prefs = new CPPreferencesManagerModule(PAGE);
        prefs.set("count", "7", CPPreferencesManagerModule.DATA_TYPE_INT, "cp");
        prefs.set("bad", "seven", CPPreferencesManagerModule.DATA_TYPE_INT, "cp");
        prefs.set("on", "TRUE", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp");
        prefs.set("tags", "a,b", CPPreferencesManagerModule.DATA_TYPE_STRING_SET, "cp");
        assertEquals("7", prefs.get("count", 3.9, "cp"));
        assertEquals("", prefs.get("bad", CPPreferencesManagerModule.DATA_TYPE_INT, "cp"));
        assertEquals("true", prefs.get("on", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp"));
        assertEquals("false", prefs.get("off", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp"));
        assertEquals(2, prefs.get("tags", CPPreferencesManagerModule.DATA_TYPE_STRING_SET, "cp").split(", ").length);
        assertEquals("", prefs.get("count", 9, "cp"));
        prefs.remove("count", "cp");
        assertEquals("", prefs.get("count", CPPreferencesManagerModule.DATA_TYPE_INT, "cp"));
    }

    @Test
    public void scriptsKeepValuesLogAndDismissTheKeyboardThroughTheModulesProviders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View first = new View(activity);
        first.setFocusableInTouchMode(true);
        EditText input = new EditText(activity);
        root.addView(first);
        root.addView(input);
        activity.setContentView(root);
        input.requestFocus();

        JSCContext context = newPageContext();
        context.evaluateJavaScript("var store = __instantModuleManager.getModule('DREDataStore');"
                + "store.save('page', 'home').then(function(v) { globalThis.saved = v; });"
                + "store.save('', 'x').then(function(v) { globalThis.blank = v; });"
                + "store.savePersistent('tab', 'me');"
                + "store.clear('page');"
                + "var logger = __instantModuleManager.getModule('DRELogger');"
                + "logger.log('{\"tag\":\"page\",\"message\":\"hi\"}').then(function(v) { globalThis.logged = v; });"
                + "logger.log('{\"message\":\"hi\"}').then(function(v) { globalThis.untagged = v; });"
                + "__instantModuleManager.getModule('DREKeyboard').dismiss();");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        context.evaluateJavaScript("store.load('tab').then(function(v) { globalThis.tab = v; });"
                + "store.load('page').then(null, function(e) { globalThis.missing = 'rejected'; });");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("{\"result\":1}", context.evaluateJavaScript("globalThis.saved"));
        assertEquals("{\"result\":0}", context.evaluateJavaScript("globalThis.blank"));
        assertEquals("me", context.evaluateJavaScript("globalThis.tab"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.missing"));
        assertEquals("{\"error\":0}", context.evaluateJavaScript("globalThis.logged"));
        assertEquals("{\"error\":1,\"errorMessage\":\"Tag is required\"}", context.evaluateJavaScript("globalThis.untagged"));
        assertFalse(input.isFocused());
    }

    @Test
    public void scriptsGetTheSizeOfAnImageFromTheAppsImageLoader() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
            server.start();
            JSCContext context = newPageContext();
            context.evaluateJavaScript("var images = __instantModuleManager.getModule('DREImageLayout');"
                    + "images.getSize('" + server.url("/a.png") + "').then(function(v) { globalThis.size = JSON.parse(v); });"
                    + "images.getSize('file:///a.png').then(function(v) { globalThis.refused = v; });");
            long end = System.currentTimeMillis() + 10_000;
            while (context.evaluateJavaScript("globalThis.size") == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals(true, context.evaluateJavaScript("size.width > 0 && size.width == 2 * size.height"));
            assertEquals("{\"error\":1,\"errorMessage\":\"uri is null or not http\"}", context.evaluateJavaScript("globalThis.refused"));
        }
    }

    @Test
    public void scriptsOpenALinkFromTheActivityInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var linking = __instantModuleManager.getModule('DRELinking');"
                + "linking.openURL('https://localhost/item/1').then(function(v) { globalThis.opened = v; });"
                + "linking.openURL('').then(null, function(e) { globalThis.empty = 'rejected'; });");

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://localhost/item/1", intent.getDataString());
        assertEquals(true, context.evaluateJavaScript("globalThis.opened"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.empty"));
    }
}
