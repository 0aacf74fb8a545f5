/*
 * Checks that the third-party utility module adds a back button to the page in front. Clicking the
 * button opens a VIEW intent built from the route and removes the button, and a request without a
 * route is refused. The local answer helper idles the main looper before reading, so that anything
 * posted to the main thread has run first.
 */
package com.dalveren.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalveren.addon.thirdpartyutility.bridge.react.RnThirdPartyUtilityModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyUtilityModuleTest {
    private final ReactHost host = new ReactHost();

    private static String answer(java.util.function.Consumer<ReactHost.Answer> method) {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void pageShowsAButtonBackToTheAppThatOpenedIt() {
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        RnThirdPartyUtilityModule utility = host.nativeModule("GAThirdPartyUtility");
        ViewGroup content = page.findViewById(android.R.id.content);

        assertEquals("{\"error\":0}", answer(a -> utility.showThirdPartyBackButton(
                "{\"title\":\"Back to Partner\",\"route\":{\"scheme\":\"partner\",\"action\":\"home\",\"extra\":\"id=1\"}}", a)));
        // The button is expected to be the last child added to the activity's content view.
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Back to Partner", button.getText().toString());
        button.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("partner://home?id=1", opened.getDataString());
        // After the click, no view with the button's tag is left in the content view.
        assertNull(content.findViewWithTag("third_party_back_button"));

        // A title alone is not enough. An empty request gets the same route error rather than a
        // parse error.
        assertEquals("{\"error\":1,\"errorMessage\":\"Route is required\"}",
                answer(a -> utility.showThirdPartyBackButton("{\"title\":\"Back\"}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"Route is required\"}",
                answer(a -> utility.showThirdPartyBackButton("", a)));
    }
}
