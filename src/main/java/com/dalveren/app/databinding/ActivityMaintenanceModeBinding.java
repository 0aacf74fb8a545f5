/*
 * Wraps the views of the maintenance-mode layout. inflate builds the layout and hands its root to
 * bind. bind casts the root to LinearLayout, looks up the four social icons by id under it and
 * casts each to ImageView. The private constructor stores them as fields for callers. A layout
 * whose root or icons have other view types fails in bind with a ClassCastException.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dalveren.app.R;

/**
 * Written by hand as the view-binding generator would make it for activity_maintenance_mode.xml.
 */
public final class ActivityMaintenanceModeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView socialFacebook;

  @NonNull
  public final ImageView socialInstagram;

  @NonNull
  public final ImageView socialTiktok;

  @NonNull
  public final ImageView socialTwitter;

  private ActivityMaintenanceModeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView socialFacebook, @NonNull ImageView socialInstagram,
      @NonNull ImageView socialTiktok, @NonNull ImageView socialTwitter) {
    this.rootView = rootView;
    this.socialFacebook = socialFacebook;
    this.socialInstagram = socialInstagram;
    this.socialTiktok = socialTiktok;
    this.socialTwitter = socialTwitter;
  }

  /**
   * The LinearLayout that bind was given, returned as is.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach. parent is still used
    // to build the root's layout params, and the adding happens in the next step.
    View root = inflater.inflate(R.layout.activity_maintenance_mode, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; with true and a null parent this
      // line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceModeBinding bind(@NonNull View rootView) {
    // Each lookup searches the whole tree under the root, so a binding made twice on one root gets
    // the same view objects.
    return new ActivityMaintenanceModeBinding((LinearLayout) rootView,
        (ImageView) rootView.findViewById(R.id.social_facebook),
        (ImageView) rootView.findViewById(R.id.social_instagram),
        (ImageView) rootView.findViewById(R.id.social_tiktok),
        (ImageView) rootView.findViewById(R.id.social_twitter));
  }
}
