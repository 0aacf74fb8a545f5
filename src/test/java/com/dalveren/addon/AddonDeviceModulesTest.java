/*
 * Drives the device-facing native modules (locale, screenshot detection, file picker, app
 * shortcuts, file preview and location) through one ReactHost and a ReactPage that the host treats
 * as resumed. Each test fetches a module by its registered name, calls it with the page's tag and
 * a JSON request, and compares the JSON answer as an exact string, so key order and number
 * formatting matter. Error cases cover bad or malformed requests and a tag that is not the page on
 * top. Calls whose answer comes through the main looper go through callOnUi, which runs the looper
 * before reading the answer.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.dalveren.addon.filepicker.bridge.react.RNFilePickerModule;
import com.dalveren.addon.filepreview.bridge.react.RNFilePreviewModule;
import com.dalveren.addon.locale.bridge.react.RNLocaleModule;
import com.dalveren.addon.location.bridge.react.RNLocationModule;
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule;
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcut;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AddonDeviceModulesTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own host and page.
     */
    private final ReactHost host = new ReactHost();
    /**
     * setup() takes the activity through create, start and resume, so it has a window and content
     * view before any module touches it.
     */
    private final ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();

    {
        // The instance initializer runs after the field initializers above it, so host and page
        // already exist; resuming hands the page to the host context as the current activity,
        // which modules need (the coin animation test shows a module answering "No current
        // activity" before this call).
        host.context.onHostResume(page);
    }

    /** Calls a method that answers on the UI thread or later, and waits for its answer. */
    private static String callOnUi(Consumer<ReactHost.Answer> method) {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        // Runs every task posted to the main looper, so a module that posts its work there has
        // answered before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.await();
    }

    @Test
    public void localeListsTheAskedCountriesAndRefusesUnknownOnesOrAnotherScreen() {
        RNLocaleModule locale = host.nativeModule("GALocale");
        // The request asks for "pt" in lower case and then "BR", but the answer upper-cases the
        // codes and lists Brazil before Portugal.
        String countries = callOnUi(a -> locale.getListOfCountriesWithInfo(ReactPage.TAG, "{\"language\":\"en\",\"countries\":[\"pt\",\"BR\"]}", a));
        assertEquals("{\"error\":0,\"data\":{\"countries\":[{\"code\":\"BR\",\"iso3\":\"BRA\",\"name\":\"Brazil\"},"
                + "{\"code\":\"PT\",\"iso3\":\"PRT\",\"name\":\"Portugal\"}]}}", countries);

        // A single unknown code fails the whole request with error 1 and names the code in the
        // message.
        assertEquals("{\"error\":1,\"errorMessage\":\"Unknown country: XX\"}",
                callOnUi(a -> locale.getListOfCountriesWithInfo(ReactPage.TAG, "{\"countries\":[\"XX\"]}", a)));
        // ReactPage.TAG + 1 belongs to no page on top, so the call is refused even though the
        // request "{}" is otherwise harmless.
        assertEquals("{\"error\":1,\"errorMessage\":\"Screen is not on top\"}",
                callOnUi(a -> locale.getListOfCountriesWithInfo(ReactPage.TAG + 1, "{}", a)));
    }

    @Test
    public void screenshotDetectionSendsScreenshotsToThePageUntilUnregistered() {
        RNScreenshotModule module = host.nativeModule("GAScreenshotDetector");
        assertEquals("{\"error\":0}", callOnUi(a -> module.registerDetection(ReactPage.TAG, "{}", a)));

        // Two media changes are sent, one under a Screenshots path and one under Camera; only the
        // first one counts as a screenshot.
        page.getContentResolver().notifyChange(Uri.parse("content://media/external/images/media/Screenshots/1.png"), null);
        page.getContentResolver().notifyChange(Uri.parse("content://media/external/images/media/Camera/2.jpg"), null);
        // Observer callbacks reach the module through the main looper, so they are only delivered
        // once it is run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.events.size());
        // The event is the name "SCREENSHOT_EVENT:" followed by a JSON payload that carries
        // reactTag 11; the rest of the payload is not checked.
        assertTrue(host.events.get(0), host.events.get(0).startsWith("SCREENSHOT_EVENT:{\"reactTag\":11,"));

        assertEquals("{\"error\":0}", callOnUi(a -> module.unregisterDetection(ReactPage.TAG, "{}", a)));
        // With detection already removed, a second unregister answers error 1 instead of
        // succeeding again.
        assertEquals("{\"error\":1,\"errorMessage\":\"Error occurred while unregistering for screenshot\"}",
                callOnUi(a -> module.unregisterDetection(ReactPage.TAG, "{}", a)));
    }

    @Test
    public void filePickerOpensThePickerAndAnswersWithThePickedFiles() {
        RNFilePickerModule module = host.nativeModule("GAFilePicker");
        ReactHost.Answer picked = new ReactHost.Answer();
        // "paths" holds MIME types; the first one becomes the type of the started document intent.
        module.pickFile(ReactPage.TAG, "{\"paths\":[\"application/pdf\"],\"isMultiple\":true}", picked);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals("application/pdf", started.intent.getType());

        // The result goes through the host context with the same request code as the started
        // intent, and the answer is then ready without running the looper.
        host.context.onActivityResult(page, started.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://docs/1")));
        // With isMultiple set and a single data Uri in the result, the answer is a one-element
        // array.
        assertEquals("{\"error\":0,\"data\":[\"content://docs/1\"]}", picked.get());

        // An empty paths list is refused before any picker is started.
        assertEquals("{\"error\":1,\"errorMessage\":\"Invalid request data\"}",
                callOnUi(a -> module.pickFile(ReactPage.TAG, "{\"paths\":[]}", a)));
    }

    @Test
    public void shortcutIsPinnedAndThenFoundAndABadRequestIsRefused() {
        RNAppShortcut module = host.nativeModule("GAAppShortcut");
        assertEquals("{\"error\":0,\"data\":{\"status\":true}}", callOnUi(a -> module.isSupportPinnedShortcut(ReactPage.TAG, a)));
        assertEquals("{\"error\":0}", callOnUi(a -> module.addPinnedShortcut(ReactPage.TAG,
                "{\"id\":\"cart\",\"title\":\"Cart\",\"url\":\"dalveren://cart\"}", a)));
        assertEquals("{\"error\":0,\"data\":{\"status\":true}}",
                callOnUi(a -> module.isPinnedShortcutExist(ReactPage.TAG, "{\"id\":\"cart\"}", a)));
        assertEquals("{\"error\":0,\"data\":{\"status\":false}}",
                callOnUi(a -> module.isPinnedShortcutExist(ReactPage.TAG, "{\"id\":\"orders\"}", a)));
        // A request with an id but no title or url answers error 1 with "Invalid request data".
        assertEquals("{\"error\":1,\"errorMessage\":\"Invalid request data\"}",
                callOnUi(a -> module.addPinnedShortcut(ReactPage.TAG, "{\"id\":\"cart\"}", a)));
        // Malformed JSON goes down the reject path (answer prefixed "reject:") instead of an error
        // JSON.
        assertTrue(callOnUi(a -> module.addPinnedShortcut(ReactPage.TAG, "{", a)).startsWith("reject:"));
        // A wrong tag here is refused with "reactTag does not match", unlike the locale module's
        // "Screen is not on top".
        assertEquals("{\"error\":1,\"errorMessage\":\"reactTag does not match\"}",
                callOnUi(a -> module.isSupportPinnedShortcut(ReactPage.TAG + 1, a)));
    }

    @Test
    public void filePreviewOpensTheFileInAViewerOfItsKindAndRefusesARequestWithoutAddress() {
        RNFilePreviewModule module = host.nativeModule("GAFilePreview");
        ReactHost.Answer started = new ReactHost.Answer();
        // The MIME type comes from the file name: "invoice.pdf" yields application/pdf while the
        // URL itself has no extension.
        module.previewFile(ReactPage.TAG, "{\"url\":\"https://files.example/a\",\"fileName\":\"invoice.pdf\"}", started);
        // No looper run is needed, so the viewer is started during previewFile itself.
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("https://files.example/a", viewer.getDataString());
        // Starting the viewer gives no answer.
        assertNull(started.get());

        assertEquals("{\"error\":1,\"errorMessage\":\"Request object or URL is null\"}",
                callOnUi(a -> module.previewFile(ReactPage.TAG, "{}", a)));
    }

    @Test
    public void locationNeedsPermissionThenAnswersTheDevicesFixAndKeepsIt() {
        RNLocationModule module = host.nativeModule("GALocation");
        // Without a granted location permission the module refuses before looking for a fix.
        assertEquals("{\"error\":1,\"errorMessage\":\"Location permission denied\"}",
                callOnUi(a -> module.getLocation(ReactPage.TAG, "{}", a)));
        // With no fix yet, the cache answers error 3.
        assertEquals("{\"error\":3,\"errorMessage\":\"No cached location\"}",
                callOnUi(a -> module.getCachedLocation("{}", a)));

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = page.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5);
        fix.setLongitude(-46.5);
        fix.setTime(1000);
        // The provider must be enabled as well as holding a last known fix for the module to
        // answer with it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String found = callOnUi(a -> module.getLocation(ReactPage.TAG, "{}", a));
        // Only latitude and longitude are checked; further fields follow them in the answer.
        assertTrue(found, found.startsWith("{\"error\":0,\"data\":{\"latitude\":-23.5,\"longitude\":-46.5,"));
        // The cached answer must equal the fresh one exactly, so the module keeps the whole fix it
        // answered with.
        assertEquals(found, callOnUi(a -> module.getCachedLocation("{}", a)));
        // A request of "null" is rejected rather than answered with an error JSON.
        assertEquals("reject:Invalid location request", callOnUi(a -> module.getLocation(ReactPage.TAG, "null", a)));
    }
}
