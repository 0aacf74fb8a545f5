/*
 * Robolectric test that opens the DRE PFB info screen with a plain intent and collects the texts
 * of every TextView in its content view. It expects only the page title followed by the message
 * for no locally stored PFB info.
 */
package com.dalveren.app.ui.setting.about.pfb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DREPFBInfoActivityTest {

  /**
   * Recursive depth-first walk that appends TextView texts in layout order and descends into
   * groups child by child. Any other view adds nothing, so the result follows the tree's order.
   */
  private static List<String> texts(View view, List<String> into) {
    if (view instanceof TextView) {
      into.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), into);
      }
    }
    return into;
  }

  @Test
  public void theScreenShowsItsTitleAndThatNoPfbBundleIsStored() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DREPFBInfoActivity.class);
    DREPFBInfoActivity activity =
        Robolectric.buildActivity(DREPFBInfoActivity.class, intent).setup().get();

    // No PFB download has stored its info yet.
    assertEquals(List.of("DRE PFB Info Page", "No local PFB info"),
        texts(activity.findViewById(android.R.id.content), new ArrayList<>()));
  }
}
