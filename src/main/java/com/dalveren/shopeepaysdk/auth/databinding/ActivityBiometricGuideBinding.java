/*
 * Holds the biometric guide screen's views: a root ConstraintLayout, an image, top and bottom tip
 * texts, and the use and later buttons. All are non-null and fixed at construction. getRoot
 * answers the root, the view a screen passes to setContentView.
 */
package com.dalveren.shopeepaysdk.auth.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dalveren.ui.component.button.PButton;

/**
 * Written by hand as the view-binding generator would make it for spp_activity_biometric_guide.xml.
 */
public final class ActivityBiometricGuideBinding implements ViewBinding {
  /**
   * Private, so the only way to reach it is getRoot, which the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView biometricImage;

  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final PButton laterButton;

  @NonNull
  public final TextView topTip;

  @NonNull
  public final PButton useButton;

  /**
   * The caller supplies views that have already been found in the inflated layout; nothing here
   * inflates or looks them up.
   */
  public ActivityBiometricGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView biometricImage, @NonNull TextView bottomTip, @NonNull PButton laterButton,
      @NonNull TextView topTip, @NonNull PButton useButton) {
    this.rootView = rootView;
    this.biometricImage = biometricImage;
    this.bottomTip = bottomTip;
    this.laterButton = laterButton;
    this.topTip = topTip;
    this.useButton = useButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
