/*
 * Shows a horizontal row of tappable text tags built from a list of ShortcutItem values; only Text
 * items produce a tag. setShortcutList rebuilds the row from scratch and reads the background,
 * colour and size fields at that moment. Setters called later therefore affect only the next
 * rebuild. A tap reports the tag's text to shortcutListener, which is read at tap time, so the
 * listener may be set after the tags exist.
 */
package com.dalveren.chat.sdk.ui.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.chat.sdk.ui.chatroom.model.ShortcutItem;
import com.dalveren.chat.sdk.ui.util.DimensionUtils;
import com.dalveren.chat.sdk.ui.util.UiConstants;
import com.dalveren.chat.sdk.ui.util.UiUtils2;

import java.util.List;

public class ChatShortcutView extends LinearLayout {

  public ShortcutListener shortcutListener;

  public int tagBackground = R.drawable.chat_sdk_shortcut_tag_background;

  public int tagTextColor = UiUtils2.getColor(R.color.black65);
  /**
   * Passed to TextView.setTextSize(float), which treats the number as scaled pixels.
   */
  public int tagTextSize = 14;

  public ChatShortcutView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(HORIZONTAL);
  }

  public void setShortcutListener(ShortcutListener shortcutListener) {
    this.shortcutListener = shortcutListener;
  }

  public interface ShortcutListener {
    void onShortcutClick(String shortcut);
  }

  /**
   * Each tag is capped at 80% of the screen width, for example 864 px on a 1080 px screen, and is
   * 30 dp tall; marginRight is in pixels.
   */
  public final TextView addTagView(int marginRight) {
    TextView tagView = (TextView) View.inflate(getContext(), R.layout.chat_sdk_shortcut_tag, null);
    tagView.setMaxWidth((int) (UiUtils2.getScreenWidth() * .8f));
    LinearLayout.LayoutParams params =
        new LayoutParams(LayoutParams.WRAP_CONTENT, DimensionUtils.instance.dpToPx(30));
    params.rightMargin = marginRight;
    addView(tagView, params);
    return tagView;
  }

  public void setTagBackground(int tagBackground) {
    this.tagBackground = tagBackground;
  }

  public void setEditTagBackground(int editTagBackground) {
  }

  public void setEditTagIcon(int editTagIconRes) {
  }

  public void setTagTextColor(int tagTextColor) {
    this.tagTextColor = tagTextColor;
  }

  public void setTagTextSizeInSp(int tagTextSizeInSp) {
    this.tagTextSize = tagTextSizeInSp;
  }

  /**
   * A null list just leaves the row empty. A first pass counts the Text items so the margin rule
   * can spot the last one. i advances only on Text items, so other item types placed between them
   * do not shift that check.
   */
  public void setShortcutList(List<ShortcutItem> tagList) {
    removeAllViews();
    if (tagList == null) return;

    int i = 0;
    int textCount = 0;
    for (ShortcutItem item : tagList) {
      if (item instanceof ShortcutItem.Text) textCount++;
    }
    for (ShortcutItem item : tagList) {
      if (item instanceof ShortcutItem.Text) {
        ShortcutItem.Text tag = (ShortcutItem.Text) item;
        // Captured per tag so each click lambda reports its own text.
        String toPrint = tag.text;

        // the last tag gets no trailing margin
        TextView tagView = addTagView(i != textCount - 1 ? UiConstants.itemSpacing : 0);
        tagView.setBackground(
            UiUtils2.getDrawable(
                tagBackground));
        tagView.setTextColor(tagTextColor);
        tagView.setTextSize(tagTextSize);
        tagView.setText(toPrint);
        tagView.setOnClickListener(v -> {
          if (shortcutListener != null) {
            shortcutListener.onShortcutClick(toPrint);
          }
        });
        i++;
      }
    }
  }
}
