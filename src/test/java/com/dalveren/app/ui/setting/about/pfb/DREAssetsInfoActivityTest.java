/*
 * Robolectric test of the DRE assets info screen, which it reads as the texts of every TextView in
 * the content tree. It points the bundle cache at the app cache dir and creates version folders 12
 * and 9 under a "home" module in the unzip path. It expects the local listing by default and the
 * embedded listing when "assetsType" is 1.
 */
package com.dalveren.app.ui.setting.about.pfb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.leego.packagemanager.DREAssetsConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DREAssetsInfoActivityTest {

  /**
   * Depth-first walk that appends each TextView's text in child order, descends into groups, and
   * skips any other view.
   */
  private static List<String> texts(View view, List<String> into) {
    if (view instanceof TextView) {
      into.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        texts(group.getChildAt(i), into);
      }
    }
    return into;
  }

  private static List<String> open(Intent intent) {
    DREAssetsInfoActivity activity =
        Robolectric.buildActivity(DREAssetsInfoActivity.class, intent).setup().get();
    return texts(activity.findViewById(android.R.id.content), new ArrayList<>());
  }

  @Test
  public void theScreenListsTheLocalModulesWithTheirVersionsOrTheEmbeddedOnes() {
    Application app = RuntimeEnvironment.getApplication();
    // The cache path is set before bundleUnzipPath is read, because the module folders are created
    // under that path.
    DREAssetsConstants.INSTANCE.setBundleCachePath(app.getCacheDir().getPath());
    new File(DREAssetsConstants.INSTANCE.bundleUnzipPath(), "home/12").mkdirs();
    new File(DREAssetsConstants.INSTANCE.bundleUnzipPath(), "home/9").mkdirs();
    Intent intent = new Intent(app, DREAssetsInfoActivity.class);

    // Both version folders of home appear on one line, 12 before 9.
    assertEquals(List.of("DRE Local Assets", "home: 12, 9"), open(intent));
    // The app embeds no DRE bundle.
    assertEquals(List.of("DRE Embed Assets", "No assets"), open(intent.putExtra("assetsType", 1)));
  }
}
