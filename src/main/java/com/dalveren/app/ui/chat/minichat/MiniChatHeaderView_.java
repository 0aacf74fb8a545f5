/*
 * Custom header view for the mini chat that inflates its own layout and binds child views through
 * AndroidAnnotations. The constructor registers the view as a listener on its own injectionHelper.
 * onFinishInflate inflates mini_chat_header_view once and calls notifyViewChanged, which invokes
 * onViewChanged on this view. That call looks up the four text views, runs initViews and
 * updateViews, and attaches the click handlers and background.
 */
package com.dalveren.app.ui.chat.minichat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import com.dalveren.br.R;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public final class MiniChatHeaderView_ extends MiniChatHeaderView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  public boolean inflated = false;
  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  /**
   * The static notifier is swapped only around registering this view and restored right after.
   */
  public MiniChatHeaderView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void onFinishInflate() {
    // The inflated flag keeps a repeated onFinishInflate from adding the layout's children a
    // second time.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.mini_chat_header_view, this);
      injectionHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {

    tvUsername = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_username));
    tvDisplayName = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_display_name));
    tvClose = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_close));
    tvUnread = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_unread));

    // initViews and updateViews run only after all four text view fields are assigned, so they can
    // use them.
    initViews();
    updateViews();

    // Intercepts clicks on the header itself
    setOnClickListener(view -> {
    });

    getTvClose().setOnClickListener(view -> onCloseClick());

    getTvUnread().setOnClickListener(view -> onUnreadClick());

      // The background is fetched from ConfigCenter each time onViewChanged runs.
      setBackground(ConfigCenter.getDrawable(R.drawable.bg_top_corner_rounded_12dp));
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
