/*
 * Tests the shared base of the media pages through JobPage, a minimal subclass with a fixed job
 * id, a single TextView as content and a record of navigation results. The tests cover where the
 * base places a page's content and closing by job id through finish events and processClosePage.
 * They also cover reading launch parameters and activity results, and the two-button popup for an
 * unaccepted page.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.MediaEventBus;
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Overrides just enough for the base to run: no page-view upload, job id job-1, and a string
     * record of each navigation result the base forwards.
     */
    public static class JobPage extends BaseActivity {
        String navigationResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setId(View.generateViewId());
            setContentView(text);
        }

        @Override
        public boolean needUploadPageView() {
            return false;
        }

        @Override
        public String getJobId() {
            return "job-1";
        }

        @Override
        public void onNavigationResult(int requestCode, String resultCode, com.google.gson.JsonObject data) {
            // Request code, result code and data are joined into one string, so a single
            // comparison checks all three.
            navigationResult = requestCode + " " + resultCode + " " + data;
        }
    }

    @Test
    public void pageSitsInTheBaseLayoutAndClosesOnlyForItsJob() {
        ActivityController<JobPage> controller = Robolectric.buildActivity(JobPage.class).setup();
        JobPage page = controller.get();
        View container = page.findViewById(R.id.content_container);
        // The base puts the content view inside content_container, so that container holds only
        // the TextView set in onCreate.
        assertEquals(1, ((android.view.ViewGroup) container).getChildCount());

        // Finish events for another job or with an empty id leave the page open; only job-1 closes
        // it.
        MediaEventBus.getInstance().post(new MediaActivityFinishEvent("job-2"));
        MediaEventBus.getInstance().post(new MediaActivityFinishEvent(""));
        assertFalse(page.isFinishing());
        MediaEventBus.getInstance().post(new MediaActivityFinishEvent("job-1"));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void closePageFinishesEveryMediaPage() {
        JobPage first = Robolectric.buildActivity(JobPage.class).setup().get();
        JobPage second = Robolectric.buildActivity(JobPage.class).setup().get();
        // Called on one page, it finishes the other page as well.
        second.processClosePage();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void pageReadsItsNavigationParamsAndGetsResultsThroughTheNavigator() {
        Intent launch = new Intent().putExtra("data", "{\"picked\":2}");
        JobPage page = Robolectric.buildActivity(JobPage.class, launch).setup().get();
        // The JSON in the data extra is read into Picked by field name, giving picked 2.
        assertEquals(2, page.getParam(Picked.class).picked);

        page.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("data", "{\"picked\":3}"));
        // RESULT_OK is -1, so the forwarded result code reads -1 and the data arrives as the
        // extra's JSON object.
        assertEquals("7 -1 {\"picked\":3}", page.navigationResult);
    }

    static class Picked {
        int picked;
    }

    @Test
    public void unacceptedPopupDiscardsThePageOrStaysOnCancel() {
        JobPage page = Robolectric.buildActivity(JobPage.class).setup().get();
        page.showUnAcceptPopup("Title", "Not accepted", false);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Not accepted",
                ((TextView) popup.getContentView().findViewById(R.id.media_sdk_popup_message)).getText().toString());

        // The negative button dismisses the popup and keeps the page; a second popup's positive
        // button finishes the page.
        popup.getContentView().findViewById(R.id.media_sdk_popup_negative).performClick();
        assertFalse(popup.isShowing());
        assertFalse(page.isFinishing());

        page.showUnAcceptPopup("Title", "Not accepted", false);
        popup.getContentView().findViewById(R.id.media_sdk_popup_positive).performClick();
        assertTrue(page.isFinishing());
    }
}
