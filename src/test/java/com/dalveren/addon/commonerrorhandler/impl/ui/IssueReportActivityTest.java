/*
 * Runs the issue report screens against a MockWebServer, whose address reaches the app through the
 * app.api.base_url system property. The property is set before each test and cleared after it.
 * Opening the full screen with a prefilled report uploads that report as a file. Pressing report
 * then sends the chosen feature, the typed description and the error's sub-category as JSON. The
 * safe-mode screen is only checked for its character counter.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.addon.commonerrorhandler.CommonErrorType;
import com.dalveren.addon.commonerrorhandler.ErrorInfo;
import com.dalveren.addon.commonerrorhandler.impl.ui.file.FileListAdapter;
import com.dalveren.addon.commonerrorhandler.impl.ui.file.UploadStatus;
import com.dalveren.addon.commonerrorhandler.impl.ui.view.DialogSelectableOption;
import com.dalveren.br.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IssueReportActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.api.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared before shutdown so no later test picks up the address of a
        // stopped server.
        System.clearProperty("app.api.base_url");
        server.shutdown();
    }

    /**
     * Builds an intent for the given screen class, with an ErrorInfo for a React render error and
     * the raw request string, then runs the activity up to resumed.
     */
    private static <T extends IssueReportActivity> T open(Class<T> screen, String request) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen)
                .putExtra("errorInfo", new ErrorInfo(CommonErrorType.PAGE_ERROR_RN_RENDER.ordinal(), "render failed"))
                .putExtra("request", request);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds in all), idling the main looper each
     * pass so posted callbacks can run. Fails the test if the condition is still false at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) fail("timed out");
    }

    @Test
    public void prefilledReportIsUploadedAndTheChosenReportReachesTheServer() throws Exception {
        // Two empty answers are queued: the first for the upload and the second for the report.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // A report in the request starts the upload on opening, without any click.
        IssueReportActivity screen = open(IssueReportActivity.class, "{\"report\":\"stack trace\"}");

        RecordedRequest upload = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/api/v4/feedback/upload", upload.getPath());
        String form = upload.getBody().readUtf8();
        // The uploaded form must carry both this screen's feedback id and the report text.
        assertTrue(form.contains(screen.getFeedbackId()) && form.contains("stack trace"));
        FileListAdapter files = (FileListAdapter) ((RecyclerView) screen.findViewById(R.id.rvFileList)).getAdapter();
        // The first file row reaches SUCCESS only after the upload answer is handled on the main
        // thread, hence the polling.
        waitFor(() -> files.get(0).getStatus() == UploadStatus.SUCCESS);
        // A PAGE_ERROR_RN_RENDER error preselects this issue type.
        assertEquals("App error or crash", screen.getSelectedIssueType());

        DialogSelectableOption feature = screen.findViewById(R.id.issueFeatureSelection);
        feature.getBinding().selected.performClick();
        // Item 1 of the feature dialog is expected to be Search.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Search", screen.getSelectedFeature());
        ((EditText) screen.findViewById(R.id.etFeedback)).setText("blank page");

        screen.findViewById(R.id.tvReport).performClick();
        RecordedRequest report = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/api/v4/feedback/report", report.getPath());
        JsonObject sent = JsonParser.parseString(report.getBody().readUtf8()).getAsJsonObject();
        assertEquals(screen.getFeedbackId(), sent.get("feedback_id").getAsString());
        assertEquals("Search", sent.get("feature").getAsString());
        assertEquals("blank page", sent.get("description").getAsString());
        // The render error type is sent under this sub-category name.
        assertEquals("RN_RENDER_ERROR", sent.get("error_sub_category").getAsString());
        // The screen finishes once the report has been sent.
        waitFor(screen::isFinishing);
    }

    @Test
    public void safeModeScreenOpensAndCountsTheEnteredText() {
        // No request string is passed and nothing is queued on the server for this screen.
        IssueReportSafeModeActivity screen = open(IssueReportSafeModeActivity.class, null);
        TextView count = screen.findViewById(R.id.tvTextCount);
        assertEquals("0/500", count.getText().toString());
        ((EditText) screen.findViewById(R.id.etFeedback)).setText("app froze");
        // The text app froze has 9 characters, counted against a limit of 500.
        assertEquals("9/500", count.getText().toString());
        // Unlike the full screen, the safe-mode screen preselects no issue type for the same
        // render error.
        assertEquals("", screen.getSelectedIssueType());
    }
}
