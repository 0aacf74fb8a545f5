/*
 * Loads images through ImageLoaderManager into a plain ImageView, then waits for Glide's delivery
 * by idling the main looper. One test writes an 8x8 red PNG to the cache directory and checks the
 * centre pixel of the shown bitmap. The other asks for a file that does not exist and expects the
 * error drawable given to the request.
 */
package com.dalveren.core.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.ImageLoaderManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideEngineTest {

  /** Runs the main looper until Glide has delivered to the view, or ten seconds have passed. */
  private static Drawable awaitDrawable(ImageView view) throws InterruptedException {
    // Waits up to 30 000 ms. Under Robolectric the main looper only runs queued tasks when idled,
    // so each round runs the callbacks that Glide posts from its worker threads.
    long end = System.currentTimeMillis() + 30_000;
    while (view.getDrawable() == null && System.currentTimeMillis() < end) {
      // The short sleep gives Glide's background decoding time to progress between idles.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // If nothing arrived in time this is null, and the callers' assertions fail on it.
    return view.getDrawable();
  }

  @Test
  public void afterTheStartTheAppsImageLoaderLoadsALocalFileIntoAnImageView() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File file = new File(app.getCacheDir(), "red.png");
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality of 100 has no effect and the decoded pixel stays exactly
      // Color.RED.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ImageView view = new ImageView(app);
    // Fixed 8x8 layout params give Glide a target size without a layout pass.
    view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));

    // The request is built from a BaseContext named "home", then the application context, the file
    // and the target view.
    ImageLoaderManager.with(new BaseContext("home")).with(app).load(file).into(view);

    Drawable drawable = awaitDrawable(view);
    assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
    assertEquals(Color.RED, ((BitmapDrawable) drawable).getBitmap().getPixel(4, 4));
  }

  @Test
  public void aLocalFileThatCannotBeReadShowsTheRequestsErrorDrawable() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ImageView view = new ImageView(app);
    view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
    ColorDrawable error = new ColorDrawable(Color.BLUE);

    ImageLoaderManager.with(new BaseContext("home")).with(app)
        .load(new File(app.getCacheDir(), "missing.png")).error(error).into(view);

    // The very drawable passed to error() is expected in the view.
    assertEquals(error, awaitDrawable(view));
  }
}
