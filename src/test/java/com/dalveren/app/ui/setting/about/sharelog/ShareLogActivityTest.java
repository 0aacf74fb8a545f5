/*
 * Robolectric tests of the log sharing screen. views flattens the content tree, and texts keeps
 * the TextView texts from it, so each test compares the whole screen as a list of strings and
 * clicks every Button found. The default screen lists sp_logs/start.log and shares its content as
 * plain text through a chooser. A very large log is shared as its last
 * DRELogger.MAX_SHARED_LOG_CHARS characters, and "logType" 2 lists a different folder, which is
 * empty here.
 */
package com.dalveren.app.ui.setting.about.sharelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalveren.leego.dre.base.log.DRELogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLogActivityTest {

  /**
   * Adds each view before its children, so the list is in pre-order and includes the root and
   * every group.
   */
  private static List<View> views(View view, List<View> into) {
    into.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        views(((ViewGroup) view).getChildAt(i), into);
      }
    }
    return into;
  }

  private static List<String> texts(ShareLogActivity activity) {
    List<String> texts = new ArrayList<>();
    for (View v : views(activity.findViewById(android.R.id.content), new ArrayList<>())) {
      // Buttons are TextViews, which is why the "Share" label appears among the texts.
      if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
    }
    return texts;
  }

  private static void writeStartUpLog() throws Exception {
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sp_logs");
    folder.mkdirs();
    Files.write(new File(folder, "start.log").toPath(), "launch ok".getBytes());
  }

  @Test
  public void theStartUpLogIsListedAndSharedAsText() throws Exception {
    writeStartUpLog();
    Application app = RuntimeEnvironment.getApplication();
    ShareLogActivity activity =
        Robolectric.buildActivity(ShareLogActivity.class, new Intent(app, ShareLogActivity.class)).setup().get();

    // "launch ok" is 9 bytes, shown as "start.log (9 B)".
    assertEquals(List.of("Share StartUp Log File", "start.log (9 B)", "Share"), texts(activity));
    // Clicks every Button in the tree, and the expected texts show there is one, labelled "Share".
    for (View v : views(activity.findViewById(android.R.id.content), new ArrayList<>())) {
      if (v instanceof Button) v.performClick();
    }
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("launch ok", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void aLogTooLargeForAnIntentSharesItsEnd() throws Exception {
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sp_logs");
    folder.mkdirs();
    // 2 << 20 gives 2,097,152 "x" characters followed by "last line", so the file is far larger
    // than the shared limit.
    Files.write(new File(folder, "start.log").toPath(), ("x".repeat(2 << 20) + "last line").getBytes());
    // Built without an explicit intent, so no logType extra is given and the default log type
    // applies.
    ShareLogActivity activity = Robolectric.buildActivity(ShareLogActivity.class).setup().get();
    for (View v : views(activity.findViewById(android.R.id.content), new ArrayList<>())) {
      if (v instanceof Button) v.performClick();
    }
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The length equals the limit exactly, and the ending "last line" shows the cut drops the
    // start of the file, not the end.
    assertEquals(DRELogger.MAX_SHARED_LOG_CHARS, text.length());
    assertTrue(text.endsWith("last line"));
  }

  @Test
  public void logTypeTwoListsTheDreLogFolderInstead() throws Exception {
    // The start log exists in sp_logs, yet type 2 shows "No log file", so type 2 does not read
    // that folder.
    writeStartUpLog();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareLogActivity.class).putExtra("logType", 2);
    ShareLogActivity activity = Robolectric.buildActivity(ShareLogActivity.class, intent).setup().get();

    assertEquals(List.of("Share DRE Log File", "No log file", "Share"), texts(activity));
  }
}
