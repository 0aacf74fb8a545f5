/*
 * Robolectric tests of the screen that zips the files under filesDir/sp_logs and offers the zip
 * for sharing. One test writes a 4-byte apt.log and waits for the share button to be enabled. It
 * then clicks the button and opens the zip at the path carried in the chooser's wrapped send
 * intent to check the entry's content. The other test creates no folder and expects a failure
 * message, a disabled button, and no started activity on click.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.aptlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalveren.br.R;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFileIntegratedShareActivityTest {

  private static LogFileIntegratedShareActivity open() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogFileIntegratedShareActivity.class);
    return Robolectric.buildActivity(LogFileIntegratedShareActivity.class, intent).setup().get();
  }

  /** The log is read and zipped off the main thread once the screen has opened. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls up to 500 times, sleeping 10 ms and draining the main looper each round, which gives
    // the work about 5 seconds. If the condition is still false, the loop just ends and the
    // assertions that follow report the failure.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void theLogFilesAreZippedAndTheirPathShared() throws Exception {
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sp_logs");
    folder.mkdirs();
    // "line" is 4 bytes, which the console lists as "apt.log (4 B)".
    Files.write(new File(folder, "apt.log").toPath(), "line".getBytes());
    LogFileIntegratedShareActivity activity = open();
    waitFor(() -> activity.getShareButton().isEnabled());

    assertEquals("apt.log (4 B)", ((TextView) activity.findViewById(R.id.tv_console)).getText().toString());
    assertTrue(activity.getShareButton().isEnabled());
    assertEquals("Message sharing", activity.getShareButton().getText().toString());
    activity.getShareButton().performClick();
    // The started activity is a chooser, and the real send intent sits in its EXTRA_INTENT. Its
    // text is the zip's file path, not the log content.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    String path = send.getStringExtra(Intent.EXTRA_TEXT);
    try (ZipFile zip = new ZipFile(path)) {
      assertEquals("line", new String(zip.getInputStream(zip.getEntry("apt.log")).readAllBytes()));
    }
  }

  @Test
  public void withoutLogFilesSharingStaysDisabled() throws Exception {
    LogFileIntegratedShareActivity activity = open();
    TextView console = activity.findViewById(R.id.tv_console);
    // No sp_logs folder exists in this test, so the zip step ends in the failure message that
    // names the folder.
    waitFor(() -> console.getText().toString().startsWith("Zipping"));

    assertFalse(activity.getShareButton().isEnabled());
    assertEquals("Zipping the log files failed: sp_logs",
        ((TextView) activity.findViewById(R.id.tv_console)).getText().toString());
    // Clicking the disabled button must start nothing.
    activity.getShareButton().performClick();
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }
}
