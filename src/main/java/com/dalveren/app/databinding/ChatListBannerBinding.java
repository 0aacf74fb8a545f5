/*
 * Holds the views of the chat list banner: its icon, close button and text. It has no inflate or
 * bind, so whoever builds the banner finds these views and passes them to the public constructor.
 * The root is kept as a plain View with no cast.
 */
package com.dalveren.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Written by hand as the view-binding generator would make it for chat_list_banner_layout.xml.
 */
public final class ChatListBannerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBannerIcon;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvContent;

  public ChatListBannerBinding(@NonNull View rootView, @NonNull AppCompatImageView ivBannerIcon,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivBannerIcon = ivBannerIcon;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
  }

  /**
   * Returns the View given to the constructor.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
