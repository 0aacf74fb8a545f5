package com.dalveren.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import com.dalveren.app.R;

/**
 * Written by hand as the view-binding generator would make it for chat_message_feedback_layout.xml
 * (a merge layout, bound on the view it was inflated into).
 */
public final class ChatMessageFeedbackLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivFeedbackNegative;

  @NonNull
  public final AppCompatImageView ivFeedbackPositive;

  private ChatMessageFeedbackLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivFeedbackNegative, @NonNull AppCompatImageView ivFeedbackPositive) {
    this.rootView = rootView;
    this.ivFeedbackNegative = ivFeedbackNegative;
    this.ivFeedbackPositive = ivFeedbackPositive;
  }

  @NonNull
  public static ChatMessageFeedbackLayoutBinding bind(@NonNull View rootView) {
    return new ChatMessageFeedbackLayoutBinding(rootView,
        (AppCompatImageView) rootView.findViewById(R.id.iv_feedback_negative),
        (AppCompatImageView) rootView.findViewById(R.id.iv_feedback_positive));
  }
}
