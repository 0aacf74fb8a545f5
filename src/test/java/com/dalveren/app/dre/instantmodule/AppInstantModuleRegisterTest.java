/*
 * Robolectric tests that run scripts in a Hermes JSCContext, reach the app's instant modules
 * through __instantModuleManager, and check each module's promise results against what it does on
 * the Android side. newPageContext creates a context and a fresh InstantModuleManager keyed by the
 * context's identifier, stores that manager in the static modules field and gives it the page's
 * InstantModuleContext. Tests that look up a module instance must therefore read modules right
 * after their own newPageContext call. Every executor passed is IMMEDIATELY_EXECUTOR, so many
 * results can be read as soon as evaluateJavaScript returns; work that leaves that thread is
 * waited for with await, which polls and drains the main looper.
 */
package com.dalveren.app.dre.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.WindowInsetsControllerCompat;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dre.DREManager;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.ui.setting.about.pfb.DREPFBInfoActivity;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.serviceinterface.FloatingWindowService;
import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.event.EventListener2;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.leego.DREActivity;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.garena.android.appkit.tools.AppKitTools;
import com.tencent.mmkv.MMKV;
import com.dalveren.app.dre.instantmodule.codepush.CPPreferencesManagerModule;
import com.dalveren.leego.js.core.engine.binding.DREArray;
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
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The launch's DRE task adds the app's modules to the registry; page scripts call them through the
 * page's module manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstantModuleRegisterTest {

    /**
     * A page that lends no activity, bundle path or namespace and drops the JS calls made to it;
     * tests that need an activity or want to capture events pass their own InstantModuleContext
     * instead.
     */
    private static final InstantModuleContext PAGE = new InstantModuleContext() {
        public void callJsFunction(String objName, String functionName, Object... params) { }
        public String getBundlePath() { return null; }
        public Activity getDREActivity() { return null; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        // The immediate executor runs JS-side work on the calling thread, which is what lets tests
        // read a promise's result right after evaluateJavaScript.
        public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
        public String getNamespace() { return null; }
    };

    private static JSCContext newPageContext() {
        return newPageContext(PAGE);
    }

    /**
     * Overwritten by every newPageContext call, so it only holds the manager of the most recent
     * context.
     */
    private static InstantModuleManager modules;

    private static JSCContext newPageContext(InstantModuleContext page) {
        // Each call creates a new Hermes context on the immediate executor in the test
        // application.
        JSCContext context = JSCContextManager.INSTANCE.create(JSThreadManager.IMMEDIATELY_EXECUTOR,
                RuntimeEnvironment.getApplication(), false, JavaScriptRuntime.JsEngineType.Hermes);
        // The manager is keyed by the new context's identifier, and both schedulers wrap the
        // immediate executor, so module calls and their replies run inline.
        modules = new InstantModuleManager(context.getIdentify(), false, "biz", new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR),
                new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), null);
        // Set before the context is returned, so the page is in place before any script runs.
        modules.setInstantModuleContext(page);
        return context;
    }

    /**
     * Checks the condition every 10 ms for up to 30 seconds, draining the main looper each time so
     * posted callbacks can settle promises; the closing assertEquals checks it once more and fails
     * the test if it still does not hold.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.call());
    }

    @Test
    public void scriptsReachTheAppModulesRegisteredAtLaunch() {
        // Launch work must have run before this test; the registry is then read for the classes it
        // maps module names to.
        assertTrue(DREManager.INSTANCE.getInitialized());
        // The type cache maps script-visible names to module classes; the error reporter's name
        // comes from its MODULE_NAME constant.
        Map<String, ?> types = InstantModuleRegistry.INSTANCE.createModuleTypeCache(null);
        assertEquals(DRENetInfoModule.class, types.get("DRENetInfo"));
        assertEquals(DREErrorReporterModule.class, types.get(DREErrorReporterModule.MODULE_NAME));
        assertEquals(DRETMSDebugViewModule.class, types.get("DRETMSDebugViewModule"));

        JSCContext context = newPageContext();
        // A single script chains all five calls; the preference write is checked in JS and in
        // SharedPreferences, and the net-info promise is checked for having settled.
        context.evaluateJavaScript("var prefs = __instantModuleManager.getModule('CPPreferencesManager');"
                + "prefs.set('page', 'home', 1, 'codepush');"
                + "__instantModuleManager.getModule('DRENetInfo').getCurrentState().then(function(v) { globalThis.net = v; });"
                + "__instantModuleManager.getModule('DREErrorReporter').reportException('boom', 'trace-1');"
                + "__instantModuleManager.getModule('DRETMSDebugViewModule').enableDebugView('{\"token\":\"t\"}');");
        // prefs.set with type 1 and file codepush lands in the SharedPreferences file of that
        // name, so the script read and the direct read both give home.
        assertEquals("home", context.evaluateJavaScript("prefs.get('page', 1, 'codepush')"));
        assertEquals("home", RuntimeEnvironment.getApplication().getSharedPreferences("codepush", Context.MODE_PRIVATE)
                .getString("page", null));
        // A value other than null means the net-info promise settled during the earlier
        // evaluation.
        assertTrue(context.evaluateJavaScript("globalThis.net") != null);
    }

    @Test
    public void preferencesKeepEachTypeAndAnswerEmptyForWhatIsMissingOrUnparsed() {
        // The module is built directly on PAGE, so its Java methods can be called without a
        // script.
        CPPreferencesManagerModule prefs = new CPPreferencesManagerModule(PAGE);
        prefs.set("count", "7", CPPreferencesManagerModule.DATA_TYPE_INT, "cp");
        // seven does not parse as an int, and the reads below show the key is left without a
        // value, so get answers an empty string.
        prefs.set("bad", "seven", CPPreferencesManagerModule.DATA_TYPE_INT, "cp");
        prefs.set("on", "TRUE", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp");
        prefs.set("tags", "a,b", CPPreferencesManagerModule.DATA_TYPE_STRING_SET, "cp");
        // The type is passed as the double 3.9, and the int written as 7 still reads back as 7.
        assertEquals("7", prefs.get("count", 3.9, "cp"));
        assertEquals("", prefs.get("bad", CPPreferencesManagerModule.DATA_TYPE_INT, "cp"));
        assertEquals("true", prefs.get("on", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp"));
        // A boolean key that was never written reads false, not an empty string.
        assertEquals("false", prefs.get("off", CPPreferencesManagerModule.DATA_TYPE_BOOLEAN, "cp"));
        assertEquals(2, prefs.get("tags", CPPreferencesManagerModule.DATA_TYPE_STRING_SET, "cp").split(", ").length);
        // Type 9 answers empty even though the key holds 7.
        assertEquals("", prefs.get("count", 9, "cp"));
        prefs.remove("count", "cp");
        // remove clears the key from the cp file, so the int read answers empty, as it does for a
        // missing key.
        assertEquals("", prefs.get("count", CPPreferencesManagerModule.DATA_TYPE_INT, "cp"));

        // The MMKV methods keep theirs in an MMKV store, doubles too.
        prefs.setMMKV("ratio", "1.5", CPPreferencesManagerModule.DATA_TYPE_DOUBLE, null, "cp_kv");
        // Both writes pass null as the fourth argument; the string lands in the MMKV store named
        // cp_kv, where MMKV reads it directly.
        prefs.setMMKV("name", "home", CPPreferencesManagerModule.DATA_TYPE_STRING, null, "cp_kv");
        assertEquals("1.5", prefs.getMMKV("ratio", CPPreferencesManagerModule.DATA_TYPE_DOUBLE, null, "cp_kv"));
        assertEquals("home", MMKV.mmkvWithID("cp_kv").decodeString("name"));
        prefs.removeMMKV("ratio", null, "cp_kv");
        // After removeMMKV, the double read answers empty rather than a default.
        assertEquals("", prefs.getMMKV("ratio", CPPreferencesManagerModule.DATA_TYPE_DOUBLE, null, "cp_kv"));
    }

    @Test
    public void scriptsKeepValuesLogAndDismissTheKeyboardThroughTheModulesProviders() {
        // The first view is focusable in touch mode, and the EditText takes focus, so the keyboard
        // dismissal shows up as the input losing focus.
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
        // Saving under a real key settles with result 1, and under an empty key with result 0.
        // savePersistent keeps tab while clear removes page, so page's later load rejects. The
        // logger answers error 1 when the JSON has no tag.
        context.evaluateJavaScript("var store = __instantModuleManager.getModule('DREDataStore');"
                + "store.save('page', 'home').then(function(v) { globalThis.saved = v; });"
                + "store.save('', 'x').then(function(v) { globalThis.blank = v; });"
                + "store.savePersistent('tab', 'me');"
                + "store.clear('page');"
                + "var logger = __instantModuleManager.getModule('DRELogger');"
                + "logger.log('{\"tag\":\"page\",\"message\":\"hi\"}').then(function(v) { globalThis.logged = v; });"
                + "logger.log('{\"message\":\"hi\"}').then(function(v) { globalThis.untagged = v; });"
                + "__instantModuleManager.getModule('DREKeyboard').dismiss();");
        // Drains the main looper so work posted by the first script finishes before the loads run.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The loads run in a second script, after the saves and the clear have taken effect.
        context.evaluateJavaScript("store.load('tab').then(function(v) { globalThis.tab = v; });"
                + "store.load('page').then(null, function(e) { globalThis.missing = 'rejected'; });");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("{\"result\":1}", context.evaluateJavaScript("globalThis.saved"));
        assertEquals("{\"result\":0}", context.evaluateJavaScript("globalThis.blank"));
        assertEquals("me", context.evaluateJavaScript("globalThis.tab"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.missing"));
        assertEquals("{\"error\":0}", context.evaluateJavaScript("globalThis.logged"));
        assertEquals("{\"error\":1,\"errorMessage\":\"Tag is required\"}", context.evaluateJavaScript("globalThis.untagged"));
        // The keyboard module's dismiss moved focus away from the input.
        assertFalse(input.isFocused());
    }

    @Test
    public void scriptsGetTheSizeOfAnImageFromTheAppsImageLoader() throws Exception {
        // An 8 by 4 PNG; the check below compares width to twice the height, so it holds whatever
        // unit the size comes back in, as long as both sides scale alike.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // The Content-Type header serves the body as a PNG.
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
            server.start();
            JSCContext context = newPageContext();
            context.evaluateJavaScript("var images = __instantModuleManager.getModule('DREImageLayout');"
                    + "images.getSize('" + server.url("/a.png") + "').then(function(v) { globalThis.size = JSON.parse(v); });"
                    + "images.getSize('file:///a.png').then(function(v) { globalThis.refused = v; });");
            long end = System.currentTimeMillis() + 30_000;
            while (context.evaluateJavaScript("globalThis.size") == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // 8 by 4 means the width equals twice the height, and a width of 0 would fail the
            // first test.
            assertEquals(true, context.evaluateJavaScript("size.width > 0 && size.width == 2 * size.height"));
            assertEquals("{\"error\":1,\"errorMessage\":\"uri is null or not http\"}", context.evaluateJavaScript("globalThis.refused"));
        }
    }

    @Test
    public void scriptsLoadThePFBPackageInfoOfATicketThroughTheAppsClientAndTheInfoScreenShowsTheDownload() throws Exception {
        // A one-entry zip, served as the third response.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write("var page = 1;".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        try (MockWebServer server = new MockWebServer()) {
            // Started before anything is enqueued, so server.url can be written into the second
            // response's JSON.
            server.start();
            // Responses are served in order: package info for the first load, which lacks the br
            // entry; package info for the second, whose br entry points at the zip with an md5;
            // then the zip itself.
            server.enqueue(new MockResponse().setBody("{\"data\":{\"module\":\"home\",\"android\":{\"sg\":{}}}}"));
            server.enqueue(new MockResponse().setBody("{\"data\":{\"module\":\"pfbHome\",\"android\":{\"br\":{\"url\":\""
                    + server.url("/pfbHome.zip") + "\",\"md5\":\"abc\"}}}}"));
            server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
            // The module reads its base url from this system property and appends the ticket to
            // it, as the first recorded path shows.
            System.setProperty("dre.pfb.url", server.url("/pfb?ticket=").toString());
            JSCContext context = newPageContext();
            context.evaluateJavaScript("var pfb = __instantModuleManager.getModule('DREPFB');"
                    + "pfb.loadPFB('JIRA-1', 'try').then(function(v) { globalThis.failed = String(v); });");
            // The first load finishes before the second starts, so the server's queue is used in
            // the order above.
            await(() -> context.evaluateJavaScript("globalThis.failed") != null);
            context.evaluateJavaScript("pfb.loadPFB('JIRA-2', 'checkout fix').then(function(v) { globalThis.loaded = String(v); });");
            await(() -> context.evaluateJavaScript("globalThis.loaded") != null);
            // Cleared so the property does not carry over to other tests in the same JVM.
            System.clearProperty("dre.pfb.url");
            // Only the first request is taken; its path is the property's url followed by the
            // first ticket.
            assertEquals("/pfb?ticket=JIRA-1", server.takeRequest().getPath());
            assertEquals("{\"status\":0,\"message\":\"no FE resource in current country!\"}", context.evaluateJavaScript("globalThis.failed"));
            assertEquals("{\"status\":1,\"message\":\"Download bundle resources success!\"}", context.evaluateJavaScript("globalThis.loaded"));

            // The settings' PFB screen shows the ticket the download kept.
            Activity info = Robolectric.buildActivity(DREPFBInfoActivity.class).setup().get();
            // The info screen's whole text shows the ticket and description of the second,
            // successful load, not the failed first one.
            assertEquals("DRE PFB Info Page jira id: JIRA-2 desc: checkout fix",
                    ShadowView.innerText(info.findViewById(android.R.id.content)));
        }
    }

    @Test
    public void scriptsOpenALinkFromTheActivityInFront() {
        // The activity built here is the one in front, so the VIEW Intent is started from it and
        // shows up in its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSCContext context = newPageContext();
        // A real https url resolves with true, while an empty url rejects the promise.
        context.evaluateJavaScript("var linking = __instantModuleManager.getModule('DRELinking');"
                + "linking.openURL('https://localhost/item/1').then(function(v) { globalThis.opened = v; });"
                + "linking.openURL('').then(null, function(e) { globalThis.empty = 'rejected'; });");

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://localhost/item/1", intent.getDataString());
        assertEquals(true, context.evaluateJavaScript("globalThis.opened"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.empty"));
    }

    @Test
    public void scriptsShowAPopupOverTheirOwnPageAndGetTheButtonTapped() {
        // A DREActivity is built and resumed before the script runs; PAGE lends no activity of its
        // own.
        Robolectric.buildActivity(DREActivity.class).setup();
        JSCContext context = newPageContext();
        // Page id -1 shows the popup; page id 7 rejects instead.
        context.evaluateJavaScript("var dialog = __instantModuleManager.getModule('DREDialog');"
                + "dialog.showPopup(-1, '{\"title\":\"Rate\",\"buttons\":[\"OK\",\"Later\"]}')"
                + ".then(function(v) { globalThis.tapped = v; });"
                + "dialog.showPopup(7, '{}').then(null, function(e) { globalThis.other = 'rejected'; });");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // The popup is found as the latest dialog shown, and its title comes from the JSON's title
        // field.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate", Shadows.shadowOf(popup).getTitle());
        // The negative button is the second of OK and Later, so the promise resolves with
        // buttonIndex 1.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("{\"buttonIndex\":1}", context.evaluateJavaScript("globalThis.tapped"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.other"));
    }

    @Test
    public void scriptsReadTheLoggedInUserThroughTheAppsUserProvider() {
        // With no user stored, isLoggedIn gives status false and requestLoginNonce answers code 1.
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var user = __instantModuleManager.getModule('DREUserInfo');"
                + "user.isLoggedIn().then(function(v) { globalThis.out = v; });"
                + "user.requestLoginNonce(null).then(function(v) { globalThis.nonce = v; });");
        assertEquals("{\"code\":0,\"status\":false}", context.evaluateJavaScript("globalThis.out"));
        assertEquals("{\"data\":{\"status\":1},\"code\":1}", context.evaluateJavaScript("globalThis.nonce"));

        UserInfo user = new UserInfo();
        user.userId = 42;
        user.username = "ana";
        // Storing a user in the application's user store is enough for the module's next calls to
        // see a login.
        ShopeeApplication.getInstance().appComponent.userStore().setUserInfo(user);
        context.evaluateJavaScript("user.isLoggedIn().then(function(v) { globalThis.out = v; });"
                + "user.hasPassword().then(function(v) { globalThis.password = v; });"
                + "user.getAccountInfo(null).then(function(v) { globalThis.account = JSON.parse(v); });"
                + "user.requestLoginNonce(null).then(function(v) { globalThis.nonce = JSON.parse(v); });");
        assertEquals("{\"code\":0,\"status\":true}", context.evaluateJavaScript("globalThis.out"));
        // hasPassword answers code 0 with status 0 for this user, which has no password field set
        // here.
        assertEquals("{\"code\":0,\"status\":0}", context.evaluateJavaScript("globalThis.password"));
        assertEquals("ana", context.evaluateJavaScript("account.accountInfo.username"));
        // With a user, the nonce has code 0 and is exactly 32 lowercase hex characters.
        assertEquals(true, context.evaluateJavaScript("nonce.code == 0 && /^[0-9a-f]{32}$/.test(nonce.data.nonce)"));
    }

    @Test
    public void scriptsSetAndReadCookiesOfAUrl() throws Exception {
        JSCContext context = newPageContext();
        // A value containing = is kept whole, and the text none, which is not JSON, settles with
        // status 0.
        context.evaluateJavaScript("var cookies = __instantModuleManager.getModule('DRECookies');"
                + "cookies.setCookie('https://localhost/a', '{\"name\":\"sid\",\"value\":\"x=y\"}').then(function(v) { globalThis.set = v; });"
                + "cookies.setCookie('https://localhost/a', 'none').then(function(v) { globalThis.bad = v; });");
        // Waits for the second setCookie's result before reading the cookies back.
        await(() -> context.evaluateJavaScript("globalThis.bad") != null);
        // The cookie is set on path /a and read from /b of the same host; the result is a JSON
        // string that wraps more JSON, so it is parsed twice.
        context.evaluateJavaScript("cookies.getCookies('https://localhost/b').then(function(v) { globalThis.got = JSON.parse(JSON.parse(v)); });");
        await(() -> context.evaluateJavaScript("globalThis.got") != null);

        assertEquals("{\"status\":1}", context.evaluateJavaScript("globalThis.set"));
        assertEquals("{\"status\":0}", context.evaluateJavaScript("globalThis.bad"));
        // The cookie named sid keeps x=y intact, = included.
        assertEquals("x=y", context.evaluateJavaScript("got.sid"));
    }

    @Test
    public void scriptsStyleTheStatusBarOfTheirActivityAndReadItsHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This page lends the activity built above as both the DRE activity and the context, since
        // the status bar belongs to that activity's window.
        JSCContext context = newPageContext(new InstantModuleContext() {
            public void callJsFunction(String objName, String functionName, Object... params) { }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return activity; }
            public Context getContext() { return activity; }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        // A controller over the same window and decor view reads back what the module set.
        WindowInsetsControllerCompat bar = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        // Arguments 1, 2 turn light status bars on, and 1, 1 turns them off again.
        context.evaluateJavaScript("var statusBar = __instantModuleManager.getModule('DREStatusBar');"
                + "statusBar.configureStatusBarStyle(1, 2).then(function(v) { globalThis.styled = v; });");
        await(() -> context.evaluateJavaScript("globalThis.styled") != null);
        assertEquals("{\"error\":0}", context.evaluateJavaScript("globalThis.styled"));
        assertTrue(bar.isAppearanceLightStatusBars());

        context.evaluateJavaScript("statusBar.configureStatusBarStyle(1, 1).then(function(v) { globalThis.light = v; });");
        await(() -> context.evaluateJavaScript("globalThis.light") != null);
        assertFalse(bar.isAppearanceLightStatusBars());
        // statusBarHeight is the activity's status bar height in pixels, converted to dp and
        // compared as an int.
        assertEquals(AppKitTools.converter.toDp(DimenUtils.getStatusBarHeight(activity)),
                ((Number) context.evaluateJavaScript("statusBar.getConstants().get('statusBarHeight')")).intValue());
    }

    @Test
    public void scriptsLoadAnAppAssetAndTheirBundlesTexts() throws Exception {
        // A bundle root under files/texts holds one i18n file for en; fr has no file, so its load
        // answers status 0.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "texts");
        new File(root, "i18n").mkdirs();
        Files.write(new File(root, "i18n/en.json").toPath(), "{\"hi\":\"Hello\"}".getBytes(StandardCharsets.UTF_8));
        // A pooled engine is created for bundle info that points at that root.
        DREEngine page = DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "textsPage", 1, new File(root, "main.js").getPath(), root.getPath(), false), false);
        // The engine may still be setting up its module manager on its JS thread.
        await(() -> Boolean.TRUE.equals(page.evaluateJavaScript("typeof __instantModuleManager != 'undefined'", "ready.js")));
        // Each evaluation names a script file as its second argument; loadTextAsset reads from the
        // app's assets, while loadI18n reads the bundle's i18n folder.
        page.evaluateJavaScript("var files = __instantModuleManager.getModule('DREFileLoader');"
                + "files.loadTextAsset('dre/manifest.json').then(function(v) { globalThis.asset = JSON.parse(v); });"
                + "files.loadI18n('en').then(function(v) { globalThis.texts = v; });"
                + "files.loadI18n('').then(function(v) { globalThis.empty = v; });"
                + "files.loadI18n('fr').then(function(v) { globalThis.missing = v; });", "page.js");
        // The four promises settle on the engine's own thread, so the test waits until all four
        // globals are set.
        await(() -> Boolean.TRUE.equals(page.evaluateJavaScript(
                "['asset', 'texts', 'empty', 'missing'].every(function(k) { return globalThis[k] != null; })", "check.js")));

        // The manifest asset answers status 1 with an empty embeddedAssets list.
        assertEquals(true, page.evaluateJavaScript("asset.status == 1 && JSON.parse(asset.data).embeddedAssets.length == 0", "a.js"));
        // texts and missing reach the script as objects with get and getAsString or getAsInt, so
        // they are read through those calls instead of JSON.parse.
        assertEquals("{\"hi\":\"Hello\"}", page.evaluateJavaScript("String(texts.get('data').getAsString())", "t.js"));
        // An empty language is refused with the Empty params message.
        assertEquals("{\"status\":0,\"message\":\"Empty params\"}", page.evaluateJavaScript("String(empty)", "e.js"));
        assertEquals(0, ((Number) page.evaluateJavaScript("missing.get('status').getAsInt()", "m.js")).intValue());
    }

    @Test
    public void scriptsRegisterTheNotificationsTheyListenTo() {
        JSCContext context = newPageContext();
        // The codes call resolves with an empty string and the task names call answers error 0,
        // while malformed JSON gives error 1 without adding a name.
        context.evaluateJavaScript("var noti = __instantModuleManager.getModule('DRENotiRegister');"
                + "noti.registerNotiCodes('{\"notiCodes\":[3,7]}').then(function(v) { globalThis.codes = v; });"
                + "noti.registerNotiTaskNames('{\"notiTaskNames\":[\"cart\"]}').then(function(v) { globalThis.tasks = v; });"
                + "noti.registerNotiTaskNames('[').then(function(v) { globalThis.bad = v; });");
        // Read through the static modules field, which this test's newPageContext has just set.
        DRENotiRegisterImpl module = (DRENotiRegisterImpl) modules.getModule("DRENotiRegister");

        assertEquals("", context.evaluateJavaScript("globalThis.codes"));
        // Both codes from the JSON array are registered, in the order given.
        assertEquals(Arrays.asList(3, 7), module.getRegisteredNotiCodes());
        assertEquals("{\"error\":0}", context.evaluateJavaScript("globalThis.tasks"));
        assertEquals("{\"error\":1}", context.evaluateJavaScript("globalThis.bad"));
        assertEquals(Arrays.asList("cart"), module.getRegisteredTaskNames());
    }

    @Test
    public void scriptsTimeATraceFromStartToStop() {
        JSCContext context = newPageContext();
        // keep pushes each parsed reply in call order: start, attribute, metric, stop, a second
        // stop, then a start with unparsable JSON.
        context.evaluateJavaScript("var perf = __instantModuleManager.getModule('DREFirebasePerf'); var out = [];"
                + "function keep(v) { out.push(JSON.parse(v)); }"
                + "perf.startTrace('{\"traceName\":\"home\"}').then(keep);"
                + "perf.putAttribute('{\"traceName\":\"home\",\"attribute\":\"tab\",\"value\":\"mall\"}').then(keep);"
                + "perf.putMetric('{\"traceName\":\"home\",\"metricName\":\"items\",\"value\":12}').then(keep);"
                + "perf.stopTrace('{\"traceName\":\"home\"}').then(keep);"
                + "perf.stopTrace('{\"traceName\":\"home\"}').then(keep);"
                + "perf.startTrace('{').then(keep);");
        // The first four replies all carry error 0.
        assertEquals(true, context.evaluateJavaScript("out.length == 6 && out.slice(0, 4).every(function(r) { return r.error == 0; })"));
        // The first stop's data is a non-negative number.
        assertEquals(true, context.evaluateJavaScript("out[3].data >= 0"));
        // Stopping a trace that was already stopped answers error 1 with No such trace, and
        // unparsable JSON gives error 2.
        assertEquals("{\"error\":1,\"errorMessage\":\"No such trace\"}", context.evaluateJavaScript("JSON.stringify(out[4])"));
        assertEquals("{\"error\":2,\"errorMessage\":\"Unknown error\"}", context.evaluateJavaScript("JSON.stringify(out[5])"));
    }

    @Test
    public void scriptsTrackTheirScreenAndActionsWithFirebase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This page lends an activity, whose class name appears in the screen log line.
        JSCContext context = newPageContext(new InstantModuleContext() {
            public void callJsFunction(String objName, String functionName, Object... params) { }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return activity; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        context.evaluateJavaScript("var tracker = __instantModuleManager.getModule('DREFirebaseTracker');"
                + "tracker.setScreenName(1, '{\"screenName\":\"me_page\"}');"
                + "tracker.trackAction('tap_item', '{\"itemid\":7}');");
        List<String> logged = new ArrayList<>();
        // Lines logged under the FirebaseAnalytics tag: the screen call logs the name with the
        // activity's class, and the event logs its parameters, with the JSON number 7 coming
        // through as 7.0.
        ShadowLog.getLogsForTag("FirebaseAnalytics").forEach(log -> logged.add(log.msg));
        assertEquals(Arrays.asList("screen me_page (Activity)", "event tap_item itemid=7.0"), logged);
    }

    @Test
    public void scriptsNotifyTheAppsSubscribersOfAnEvent() {
        List<JsonObject> got = new ArrayList<>();
        // The subscriber listens for the event type that the second call names.
        Sdk.getInstance().subscribe("notifyLoginStatus", new EventListener2() {
            @Override
            public void onEvent(JsonObject obj) {
                got.add(obj);
            }
        });
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var notify = __instantModuleManager.getModule('DRENotify');"
                + "notify.notifyAppEvent('');"
                + "notify.notifyAppEvent('{\"notifyType\":\"notifyLoginStatus\",\"status\":1}');");
        assertEquals(1, got.size());
        // The whole JSON object reaches the listener, status included.
        assertEquals(1, got.get(0).get("status").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scriptsReadTheQRCodesOfAnImage() throws Exception {
        // The url is encoded into a 200 by 200 matrix and copied pixel by pixel as black or white;
        // native graphics mode makes the Bitmap really hold and compress those pixels.
        BitMatrix code = new QRCodeWriter().encode("https://localhost/item/1", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File qr = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        File blank = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same bitmap wiped to white gives an image with no code in it.
        image.eraseColor(0xFFFFFFFF);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var qr = __instantModuleManager.getModule('DREQRExtractor');"
                + "qr.extractQRCode('{\"url\":\"" + qr.getPath() + "\"}').then(function(v) { globalThis.codes = v; });"
                + "qr.extractQRCode('{\"url\":\"" + blank.getPath() + "\"}').then(function(v) { globalThis.none = v; });"
                + "qr.extractQRCode('').then(null, function(e) { globalThis.empty = 'rejected'; });");
        // Decoding happens off the JS thread, so both results are waited for; the empty argument
        // rejects right away.
        await(() -> context.evaluateJavaScript("globalThis.codes") != null && context.evaluateJavaScript("globalThis.none") != null);
        assertEquals("{\"qrCodes\":[\"https://localhost/item/1\"]}", context.evaluateJavaScript("globalThis.codes"));
        assertEquals("{\"qrCodes\":[]}", context.evaluateJavaScript("globalThis.none"));
        assertEquals("rejected", context.evaluateJavaScript("globalThis.empty"));
    }

    @Test
    public void scriptsAskingForALocationBeforeTheirPageLendsAPermissionCheckerGetAnError() {
        // PAGE lends no activity, so there is no page to check permissions against; the fresh and
        // the cached request both settle with status 0 and errorCode 2 once the main looper runs.
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var location = __instantModuleManager.getModule('DRELocation');"
                + "location.getLocation(1, null).then(function(v) { globalThis.fresh = String(v); });"
                + "location.getCachedLocation(null).then(function(v) { globalThis.cached = String(v); });");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("{\"status\":0,\"errorCode\":2}", context.evaluateJavaScript("globalThis.fresh"));
        assertEquals(context.evaluateJavaScript("globalThis.fresh"), context.evaluateJavaScript("globalThis.cached"));
    }

    @Test
    public void scriptsLogAProductItemToFacebooksAppEvents() {
        // Debug mode with the APP_EVENTS logging behavior makes the Facebook SDK log each event it
        // creates, which ShadowLog keeps; debug is switched off again before the check.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        JSCContext context = newPageContext();
        context.evaluateJavaScript("__instantModuleManager.getModule('DREFacebookTracker').logProductItem('{"
                + "\"itemID\":\"item-7\",\"availability\":\"IN_STOCK\",\"condition\":\"NEW\",\"description\":\"Red\","
                + "\"imageLink\":\"https://localhost/7.png\",\"link\":\"https://localhost/item/7\",\"title\":\"Shoe\","
                + "\"priceAmount\":\"9.90\",\"currency\":\"BRL\",\"brand\":\"Dal\"}');");
        FacebookSdk.setIsDebugEnabled(false);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log ->
                log.msg.contains("Created app event") && log.msg.contains("item-7")));
    }

    @Test
    public void scriptsShowAndCloseTheLiveFloatingWindowThroughItsService() {
        List<String> calls = new ArrayList<>();
        // The service registered here records appear and disappear calls; its show calls the
        // listener's onEnterLiveRoom before answering through the callback, and its close answers
        // with the event name.
        ServiceRouter.register(FloatingWindowService.class, () -> new FloatingWindowService() {
            public void onPageWillAppear(int pageId) { calls.add("appear " + pageId); }
            public void onPageDisappear(int pageId) { calls.add("disappear " + pageId); }
            public void showFloatingWindow(int pageId, String data, FloatingWindowListener listener, ResultCallback callback) {
                listener.onEnterLiveRoom(pageId, "room");
                callback.onResult("shown " + pageId + " " + data);
            }
            public void closeFloatingWindow(int pageId, String event, ResultCallback callback) {
                callback.onResult("closed " + event);
            }
        });
        JSCContext context = newPageContext(new InstantModuleContext() {
            // Records what the module sends to the page's JS as object, function and arguments.
            public void callJsFunction(String objName, String functionName, Object... params) {
                calls.add(objName + "." + functionName + " " + Arrays.toString(params));
            }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return null; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        // pageOnWillAppear is given 3.7 and the service sees 3, so the page id reaches it as an
        // int.
        context.evaluateJavaScript("var window = __instantModuleManager.getModule('DRELiveStreamingFloatingWindow');"
                + "window.pageOnWillAppear(3.7);"
                + "window.show(3, '{\"roomId\":9}').then(function(v) { globalThis.shown = v; });"
                + "window.close(3, 'swipe').then(function(v) { globalThis.closed = v; });"
                + "window.pageOnDisappear(3);");
        assertEquals("shown 3 {\"roomId\":9}", context.evaluateJavaScript("globalThis.shown"));
        assertEquals("closed swipe", context.evaluateJavaScript("globalThis.closed"));
        // Calls arrive in order: appear, the listener's event forwarded as DREEventEmitter.emit,
        // then disappear; show and close add nothing to the list.
        assertEquals(Arrays.asList("appear 3", "DREEventEmitter.emit [onEnterLiveRoom, room]", "disappear 3"), calls);
    }

    @Test
    public void scriptsGetTheDevicesFingerprint() {
        JSCContext context = newPageContext();
        // Both calls take the same key k.
        context.evaluateJavaScript("var signature = __instantModuleManager.getModule('DREDigitalSignature');"
                + "signature.getDeviceFingerprint('k').then(function(v) { globalThis.print = JSON.parse(v); });"
                + "signature.getRiskToken('k').then(function(v) { globalThis.token = JSON.parse(v); });");
        // The fingerprint is 64 lowercase hex characters, and the risk token returns that same
        // value.
        assertEquals(true, context.evaluateJavaScript("print.error == 0 && /^[0-9a-f]{64}$/.test(print.data.data)"));
        assertEquals(true, context.evaluateJavaScript("token.data.data == print.data.data"));
    }

    @Test
    public void scriptsCallTheMethodsOfTheAppsReactModulesThroughItsReactInstance() throws Exception {
        // React's instance can't run here (its engine is native): the host plays it, holding a
        // module of the app's packages, and the page's adapter is handed its context.
        ReactHost host = new ReactHost();
        // The host's instance maps GALunaManager to a native module made by the host.
        host.instance.modules.put("GALunaManager", host.nativeModule("GALunaManager"));
        JSCContext context = newPageContext();
        // reactContext is private, so reflection writes the host's context into the adapter this
        // manager created; it must come after newPageContext, which made that adapter.
        Field reactContext = DRERNAdapterModule.class.getDeclaredField("reactContext");
        reactContext.setAccessible(true);
        reactContext.set(modules.getModule("DREBridgeAdapter"), host.context);
        // The first call resolves through its success callback; the other two call fail, one for a
        // method the module lacks and one for an unknown module.
        context.evaluateJavaScript("var rn = __instantModuleManager.getModule('DREBridgeAdapter');"
                + "function fail(e) { globalThis.failed = (globalThis.failed || []).concat([e]); }"
                + "rn.asyncCallRN('GALunaManager', 'getValue', ['[1]'], function(v) { globalThis.value = v; }, fail);"
                + "rn.asyncCallRN('GALunaManager', 'getNothing', [], fail, fail);"
                + "rn.asyncCallRN('NoSuchModule', 'getValue', [], fail, fail);");
        await(() -> context.evaluateJavaScript("globalThis.value") != null);
        assertEquals("{\"error\":0,\"data\":{\"value\":\"[1]\"}}", context.evaluateJavaScript("globalThis.value"));
        // fail collects both messages in call order, joined by a comma, and the text is matched
        // exactly, spaces included.
        assertEquals("invoke Method getNothingnot found,asyncCallRN NoSuchModule  not found ",
                context.evaluateJavaScript("failed.join(',')"));
    }

    @Test
    public void scriptsLoadTheReactBundlesThatWereDownloaded() throws Exception {
        // Only home gets a folder under react, so a list that also names cart fails.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "react/home").mkdirs();
        JSCContext context = newPageContext();
        context.evaluateJavaScript("var bundles = __instantModuleManager.getModule('DRERNBundleManager');"
                + "bundles.loadBundles('{\"bundles\":[\"home\"]}').then(function(v) { globalThis.loaded = v; });"
                + "bundles.loadBundles('{\"bundles\":[\"home\",\"cart\"]}').then(function(v) { globalThis.missing = v; });"
                + "bundles.loadBundles('{\"bundles\":[]}').then(function(v) { globalThis.empty = v; });"
                + "bundles.sync().then(function(v) { globalThis.synced = v; });");
        await(() -> context.evaluateJavaScript("globalThis.loaded") != null && context.evaluateJavaScript("globalThis.missing") != null);
        // Loading home answers error 0 and echoes the list back.
        assertEquals("{\"error\":0,\"data\":{\"bundles\":[\"home\"]}}", context.evaluateJavaScript("globalThis.loaded"));
        assertEquals("{\"error\":1,\"errorMessage\":\"Failed to load bundles\"}", context.evaluateJavaScript("globalThis.missing"));
        // An empty list is refused with its own message, and sync answers status 1.
        assertEquals("{\"error\":1,\"errorMessage\":\"Bundle list must not be null or empty\"}", context.evaluateJavaScript("globalThis.empty"));
        assertEquals("{\"status\":1}", context.evaluateJavaScript("globalThis.synced"));
    }

    @Test
    public void scriptsSendRequestsAndHearTheirResponsesAsEvents() throws Exception {
        // Each event of a request, by its name and the request's id.
        Map<String, List<Object>> events = new ConcurrentHashMap<>();
        JSCContext context = newPageContext(new InstantModuleContext() {
            // params[0] is the event name and params[1] an array whose first value is the request
            // id, so request 5's data event is keyed didReceiveNetworkData 5; a later event with
            // the same name and id replaces the earlier one.
            public void callJsFunction(String objName, String functionName, Object... params) {
                List<Object> values = new ArrayList<>();
                ((DREArray) params[1]).forEach(values::add);
                events.put(params[0] + " " + values.get(0), values);
            }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return null; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued, and the test later checks that the server saw only one
            // request.
            server.enqueue(new MockResponse().setBody("pong"));
            server.start();
            // Four requests: a POST with a content-type header, the same POST with no headers, a
            // request to the search url with that query, and a url that does not parse; keep
            // collects the id each call hands back.
            context.evaluateJavaScript("var net = __instantModuleManager.getModule('DRENetworking'); var ids = [];"
                    + "function keep(id) { ids.push(id); }"
                    + "net.sendRequest({url: '" + server.url("/ping") + "', method: 'POST', timeout: 5000, withCredentials: true},"
                    + " {'content-type': 'text/plain'}, {string: 'hi'}, keep);"
                    + "net.sendRequest({url: '" + server.url("/ping") + "', method: 'POST'}, {}, {string: 'hi'}, keep);"
                    + "net.sendRequest({url: '" + server.url("/api/v4/search/search_page_common?k=dre_srp_warmup_reserve_placeholder00")
                    + "'}, {}, null, keep);"
                    + "net.sendRequest({url: 'nowhere'}, {}, null, keep);");
            // Waits until all four ids are in, then reads them into Java to build the event keys.
            await(() -> Boolean.TRUE.equals(context.evaluateJavaScript("ids.length == 4")));
            int[] ids = new int[4];
            for (int i = 0; i < 4; i++) {
                ids[i] = ((Number) context.evaluateJavaScript("ids[" + i + "]")).intValue();
            }
            // Waits for the first request's completion event.
            await(() -> events.containsKey("didCompleteNetworkResponse " + ids[0]));

            RecordedRequest request = server.takeRequest();
            assertEquals("POST /ping hi", request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
            // Exactly one request reached the server: the second POST stopped on its missing
            // content-type, and the search url completed with DisableOrStopWarmUp without being
            // sent.
            assertEquals(1, server.getRequestCount());
            assertEquals(200, events.get("didReceiveNetworkResponse " + ids[0]).get(1));
            assertEquals(Arrays.asList(ids[0], "pong"), events.get("didReceiveNetworkData " + ids[0]));
            // The first request completes with its id, a null error and false.
            assertEquals(Arrays.asList(ids[0], null, false), events.get("didCompleteNetworkResponse " + ids[0]));
            assertEquals("Payload is set but no content-type header specified", events.get("didCompleteNetworkResponse " + ids[1]).get(1));
            assertEquals("DisableOrStopWarmUp", events.get("didCompleteNetworkResponse " + ids[2]).get(1));
            // The unparsable url's error text mentions URL.
            assertTrue(String.valueOf(events.get("didCompleteNetworkResponse " + ids[3]).get(1)).contains("URL"));
        }
    }

    @Test
    public void scriptsKeepAValueEncryptedUntilTheyRemoveIt() {
        JSCContext context = newPageContext();
        // The immediate executor settles both promises, so saved and value are set by the time the
        // script returns.
        context.evaluateJavaScript("var storage = __instantModuleManager.getModule('DREEncryptedAsyncStorage');"
                + "storage.set('{\"key\":\"token\",\"value\":\"s3cret\"}').then(function(v) { globalThis.saved = v; });"
                + "storage.get('{\"key\":\"token\"}').then(function(v) { globalThis.value = v; });");
        assertEquals("{\"error\":0}", context.evaluateJavaScript("globalThis.saved"));
        assertEquals("{\"value\":\"s3cret\"}", context.evaluateJavaScript("globalThis.value"));
        // The module's MMKV store must hold exactly one entry, in which neither the key token nor
        // the value appears as plain text.
        MMKV store = MMKV.mmkvWithID("rn_encrypted_async_storage");
        String stored = store.allKeys()[0] + store.decodeString(store.allKeys()[0]);
        assertTrue(store.allKeys().length == 1 && !stored.contains("token") && !stored.contains("s3cret"));
        // After remove, get answers an empty value rather than rejecting, and the store is left
        // with no keys.
        context.evaluateJavaScript("storage.remove('{\"key\":\"token\"}');"
                + "storage.get('{\"key\":\"token\"}').then(function(v) { globalThis.gone = v; });");
        assertEquals("{\"value\":\"\"}", context.evaluateJavaScript("globalThis.gone"));
        assertEquals(0, store.allKeys().length);
    }
}
