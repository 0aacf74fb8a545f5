/*
 * Hosts a manual launch of the app. It resolves an activity class from a system property, fills
 * string extras from another, and installs the startup provider. It then builds the activity,
 * drains the main looper, prints the visible texts of the view tree and saves a PNG of the decor
 * view. Both helpers take the decor view, so they run only after setup and the looper idle.
 */
package com.dalveren.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, run under Robolectric as its host (not a test: surefire runs it only when
 * named with -Dtest=StartApp). It creates the application from the manifest, opens the launcher or
 * the activity named with -Dactivity=<class> (string extras with -Dextras=key=value,key=value),
 * prints the screen's visible texts and writes target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  /**
   * Generated launcher class used when no activity property is given. Class.forName throws
   * ClassNotFoundException for a name that does not resolve.
   */
  private static final String LAUNCHER = "com.dalveren.app.ui.home.HomeActivity_";

  @Test
  public void start() throws Exception {
    String name = System.getProperty("activity", "");
    Class<?> type = Class.forName(name.isEmpty() ? LAUNCHER : name);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
    // For extras "a=1,b=x=y", a gets "1" and b gets "x=y", since only the first '=' splits. A pair
    // with no '=' or with '=' first (eq ≤ 0) is skipped, as is the single empty string from an
    // unset property.
    for (String pair : System.getProperty("extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
    // As the platform does, the manifest's startup provider starts the process lifecycle.
    Robolectric.setupContentProvider(InitializationProvider.class);
    @SuppressWarnings("unchecked")
    Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    // Idling runs posted work, so the printed texts and the screenshot show the settled screen.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Activity: " + type.getName());
    View decor = activity.getWindow().getDecorView();
    printTexts(decor);
    System.out.println("Screenshot: " + screenshot(decor, type.getSimpleName()));
  }

  /**
   * Walks the tree depth first and prints each non-empty TextView text indented by two spaces. A
   * view that is not VISIBLE is skipped together with its whole subtree.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        System.out.println("  " + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }

  private static File screenshot(View decor, String name) throws Exception {
    DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
    // A decor that was never laid out reports zero, so the display size is used. The decor is then
    // measured and laid out with exact specs at that size so it can be drawn.
    int width = decor.getWidth() > 0 ? decor.getWidth() : metrics.widthPixels;
    int height = decor.getHeight() > 0 ? decor.getHeight() : metrics.heightPixels;
    if (decor.getWidth() == 0) {
      decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, width, height);
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory. mkdirs creates target/screens on first use,
    // and a file of the same name is overwritten.
    File file = new File("target/screens/" + name + ".png");
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
