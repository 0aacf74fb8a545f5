/*
 * Inflates the product-replace tips layout into this LinearLayout and keeps a replace-button
 * callback set from outside.
 */
package com.dalveren.live.livestreaming.common.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;

public class ProductShowReplaceTipsView extends LinearLayout {

  public View contentView;
  public OnClickReplaceBtnCallback replaceCallback;

  public ProductShowReplaceTipsView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    contentView =
        LayoutInflater.from(getContext())
            .inflate(R.layout.live_streaming_layout_show_product_replace_tips, this, true);

    TextView gotItTv = contentView.findViewById(R.id.tv_got_it);
    // Tapping the got-it text hides the whole tips view, not just its content, so it stays gone
    // until something makes it visible again.
    gotItTv.setOnClickListener(v -> setVisibility(GONE));
  }

  public void setOnClickReplaceBtnCallback(OnClickReplaceBtnCallback replaceCallback) {
    this.replaceCallback = replaceCallback;
  }

  public interface OnClickReplaceBtnCallback {
  }
}
