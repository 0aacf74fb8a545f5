/*
 * Robolectric test that opens the translation inspection screen, types a key into its search view
 * and clicks search. It checks the text shown for a key that has a translation and for one that
 * has none. The same activity and view serve both lookups, so the second search replaces the first
 * result.
 */
package com.dalveren.app.ui.inspect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationInspectActivityTest {

  @Test
  public void aSearchedKeyShowsItsTranslationOrThatItHasNone() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationInspectActivity.class);
    TranslationInspectActivity activity =
        Robolectric.buildActivity(TranslationInspectActivity.class, intent).setup().get();
    // The search view is read as the first child of the content frame and the button as its second
    // child, so moving either in the layout breaks these casts.
    TranslationInspectActivity.KeySearchView view =
        (TranslationInspectActivity.KeySearchView)
            ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    Button search = (Button) view.getChildAt(1);

    view.getEditText().setText("app_name");
    search.performClick();
    assertEquals("app_name: Dalveren", view.getTextView().getText().toString());

    view.getEditText().setText("no_such_key");
    search.performClick();
    assertEquals("No translation for key \"no_such_key\"", view.getTextView().getText().toString());
  }
}
