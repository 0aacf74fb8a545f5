/*
 * Chat input bar: inflates a constraint layout with a text field and more, sticker and send
 * buttons, and gets its presenter and event buses by injection from the hosting activity. Taps
 * become string events posted on those buses. Two flags track the more and sticker panels; the
 * click handlers keep them from both being open, while a rotation and an icon swap show the state.
 * setButtonSendVisible slides the send button in or out by rewriting constraints under an animated
 * transition, so setParentView must be called first. Text entering the field passes
 * MaxLengthFilter, which caps length as measured by TextLengthUtils.
 */
package com.dalveren.chat.sdk.ui.common.send;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.tools.AppKitTools;
import com.dalveren.br.R;
import com.dalveren.chat.sdk.ChatSdk;
import com.dalveren.chat.sdk.di.ChatSdkActivityComponent;
import com.dalveren.chat.sdk.di.ChatSdkActivityHost;
import com.dalveren.chat.sdk.di.eventbus.ChatEventBus;
import com.dalveren.chat.sdk.ui.base.PresenterHost;
import com.dalveren.chat.sdk.ui.common.IconImageView;
import com.dalveren.chat.sdk.ui.util.TextLengthUtils;
import com.dalveren.chat.sdk.ui.util.UiConstants;
import com.dalveren.chat.sdk.ui.util.UiUtils2;

public class ChatSendView2 extends FrameLayout {

  public static final int DEFAULT_FLAG = 0;

  public ViewGroup parentView;

  public ConstraintLayout rootLayout;
  public LinearLayout editContainer;
  public TagEditText editText;
  public ImageButton sendButton;
  /**
   * True while the more panel counts as open; flipped in onMoreClick and cleared by onStickerClick
   * and reset.
   */
  public boolean moreOpen = false;
  public IconImageView moreButton;
  /**
   * True while the sticker panel counts as open; flipped in onStickerClick and cleared by
   * onMoreClick and reset.
   */
  public boolean stickerOpen = false;
  public IconImageView stickerButton;
  /**
   * Shared by every setButtonSendVisible transition; its 200 ms duration is set in the
   * constructor.
   */
  public final androidx.transition.AutoTransition autoTransition = new androidx.transition.AutoTransition();

  /**
   * Last state applied by setButtonSendVisible; repeated calls with the same value do nothing.
   */
  public boolean buttonSendVisible = false;

  /**
   * presenter, basePresenter and eventBus are filled by inject in the constructor and stay null in
   * the layout editor, where injection is skipped.
   */
  public ChatSendPresenter2 presenter;
  public PresenterHost basePresenter;
  public ChatEventBus eventBus;
  public boolean pendingSendVisible;

  public ChatSendView2(Context context,
      AttributeSet attrs) {
    super(context,
        attrs);

    // Inflated without attaching and then added, so the inflated root is the ConstraintLayout cast
    // below rather than this FrameLayout.
    View view = LayoutInflater.from(context)
        .inflate(R.layout.chat_sdk_send_view_2, this, false);
    addView(view);

    // missingId always holds the id of the view being looked up, so a failed lookup falls through
    // to the throw naming that view; only when all five lookups succeed does the constructor
    // return.
    int missingId = R.id.chat_edit;
    TagEditText chatEdit = (TagEditText) androidx.core.e.h(view, R.id.chat_edit);
    if (chatEdit != null) {
      missingId = R.id.chat_edit_container;
      LinearLayout container = (LinearLayout) androidx.core.e.h(view, R.id.chat_edit_container);
      if (container != null) {
        ConstraintLayout root = (ConstraintLayout) view;
        IconImageView more = (IconImageView) androidx.core.e.h(view, R.id.more_btn);
        if (more != null) {
          ImageButton send = (ImageButton) androidx.core.e.h(view, R.id.send_btn);
          if (send != null) {
            IconImageView sticker = (IconImageView) androidx.core.e.h(view, R.id.sticker_btn);
            if (sticker != null) {
              rootLayout = root;
              editContainer = container;
              editText = chatEdit;
              sendButton = send;
              moreButton = more;
              stickerButton = sticker;

              // The layout editor skips injection and all wiring. Outside it the context must be a
              // ChatSdkActivityHost or the cast fails, and inject must run first because the
              // following lines use presenter, basePresenter and eventBus.
              if (!isInEditMode()) {
                ((ChatSdkActivityComponent) ((ChatSdkActivityHost) context)
                    .getComponent())
                    .inject(this);

                autoTransition.setDuration(200L);
                basePresenter.addPresenter(presenter);

                presenter.attach(this);
                // The presenter is told of every text change in the field.
                editText.addTextChangedListener(presenter);
                // The configured limit is counted by TextLengthUtils.getLength, not raw chars.
                editText.setFilters(
                    new InputFilter[]{new MaxLengthFilter(
                        ChatSdk.instance.getConfig().getInputLimit(), eventBus)});

                // Posts the same event on eventBus as sendClickListener.
                sendButton.setOnClickListener(v -> eventBus.post("CHAT_SDK_SEND_CLICK",
                    new EventData()));

                moreButton.setOnClickListener(v -> {
                  onMoreClick();
                });
                stickerButton.setOnClickListener(v -> {
                  onStickerClick();
                });

                // With the sticker button gone, the container's padding becomes 0 on the left, the
                // vertical padding above and below, and the end padding on the right.
                if (stickerButton.getVisibility() == View.GONE) {
                  editContainer.setPadding(0,
                      UiConstants.verticalPadding,
                      UiConstants.endPadding,
                      UiConstants.verticalPadding);
                }
              }
              return;
            }
            missingId = R.id.sticker_btn;
          } else {
            missingId = R.id.send_btn;
          }
        } else {
          missingId = R.id.more_btn;
        }
      }
    }
    // Reached only when a required child is missing; getResourceName turns missingId into its full
    // resource name for the message.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  /**
   * Caps the field at maxLength units as measured by TextLengthUtils.getLength. It posts
   * CHAT_SDK_CHARACTERS_REACHED on the bus whenever input is cut or dropped.
   */
  public static final class MaxLengthFilter implements InputFilter {

    public final int maxLength;
    public final ChatEventBus listener;

    public MaxLengthFilter(int maxLength,
        ChatEventBus listener) {
      this.maxLength = maxLength;
      this.listener = listener;
    }

    /**
     * Follows the InputFilter contract: returning null keeps source as is, an empty string drops
     * it, and anything else replaces it.
     */
    @Override
    public final CharSequence filter(CharSequence source,
        int start,
        int end,
        Spanned dest,
        int dstart,
        int dend) {
      if (dest != null && source != null) {
        try {
          int emoAvailLeft;
          // When the range fits inside source its measured length is used; otherwise the raw char
          // span, end minus start, is used.
          if (start >= 0 && source.length() >= end) {

            emoAvailLeft = TextLengthUtils.getLength(source.subSequence(start, end)
                .toString());
          } else {
            emoAvailLeft = end - start;
          }
          // Measured length of dest after taking out the replaced range dstart..dend, which is
          // subtracted as raw chars.
          int count = TextLengthUtils.getLength(dest.toString()) - (dend - dstart);

          // Worked case: maxLength 10 and dest measuring 8 with nothing replaced give keep 2. A
          // source measuring 3 is then cut, while one measuring 2 or less passes whole.
          int keep = this.maxLength - count;
          if (keep <= 0) {
            listener.post("CHAT_SDK_CHARACTERS_REACHED",
                new EventData());
            // No room is left, so the whole insertion is dropped.
            return "";
          } else if (keep >= emoAvailLeft) {
            return null;
          } else {
            if (keep < emoAvailLeft) {
              listener.post("CHAT_SDK_CHARACTERS_REACHED",
                  new EventData());
            }

            // Copies up to keep code points from start, stepping by Character.charCount so a
            // surrogate pair is never split. For example, with keep 2 and source "abc" the result
            // is "ab".
            count = 0;
            String bnsrc = source.toString();
            int i = start;

            while (i < end && i < bnsrc.length() && count < keep) {
              i += Character.charCount(bnsrc.codePointAt(i));
              ++count;
            }

            return source.subSequence(start, i);
          }
        } catch (Exception e) {
        }

        // Any exception from the length calculation lands here, and the input is accepted
        // unchanged.
        return null;
      } else {
        // A null source or dest is accepted unchanged.
        return null;
      }
    }
  }

  /**
   * Posts close when the panel is open and open when it is closed, on the presenter's uiEventBus.
   * The button is animated before the flag flips, because animateMoreButton picks its direction
   * from the old state. If this opens more while the sticker panel is open, updateStickerIcon runs
   * while stickerOpen is still true, which restores the emoji icon, and then the sticker flag is
   * cleared.
   */
  public final void onMoreClick() {
    if (moreOpen) {
      presenter.uiEventBus.post("CHAT_SDK_PANEL_CLOSE",
          new EventData());
    } else {
      presenter.uiEventBus.post("CHAT_SDK_MORE_BTN",
          new EventData());
    }
    animateMoreButton();
    moreOpen = !moreOpen;

    if (stickerOpen && moreOpen) {
      updateStickerIcon();
      stickerOpen = false;
    }
  }


  /**
   * Mirror of onMoreClick: the icon swap reads the flag before it toggles, so opening shows the
   * keyboard icon and closing shows the emoji icon. Opening stickers while more is open rotates
   * the more button back, with moreOpen still read as true, before clearing it.
   */
  public final void onStickerClick() {
    if (stickerOpen) {
      presenter.uiEventBus.post("CHAT_SDK_SHOW_KEYBOARD",
          new EventData());
    } else {
      presenter.uiEventBus.post("CHAT_SDK_STICKER_BTN",
          new EventData());
    }

    updateStickerIcon();
    stickerOpen = !stickerOpen;

    if (stickerOpen && moreOpen) {
      animateMoreButton();
      moreOpen = false;
    }
  }

  public final void updateStickerIcon() {
    if (stickerOpen) {
      stickerButton.setImageResource(R.drawable.chat_sdk_emoji);
    } else {
      stickerButton.setImageResource(R.drawable.chat_sdk_ic_keyboard_tab);
    }

  }

  /**
   * 360 - 315 gives 45 degrees about the button's centre: going from closed to open rotates 0 to
   * 45, and open to closed rotates 45 to 0. fillAfter holds the end angle until reset clears the
   * animation.
   */
  public final void animateMoreButton() {
    Animation rotateAnimation;
    if (moreOpen) {
      rotateAnimation =
          new RotateAnimation(360 - 315.0f, 0.0f, moreButton.getWidth() * 1.0f / 2,
              moreButton.getHeight() * 1.0f / 2);
    } else {
      rotateAnimation =
          new RotateAnimation(0.0f, 360 - 315.0f, moreButton.getWidth() * 1.0f / 2,
              moreButton.getHeight() * 1.0f / 2);
    }
    rotateAnimation.setDuration(500);
    rotateAnimation.setFillAfter(true);
    moreButton.startAnimation(rotateAnimation);
  }

  public ConstraintSet autoSet = new ConstraintSet();

  // constraint sides: 6 = start, 7 = end; 0 = parent
  public void setButtonSendVisible(boolean visibleButtons) {
    if (visibleButtons != buttonSendVisible) {
      buttonSendVisible = visibleButtons;
      if (visibleButtons) {

        // Shown: the edit container's end is hooked to the send button's start, and the button's
        // end is pinned 6 dp inside the parent's end, so the field shrinks to make room.
        autoSet.clone(rootLayout);
        autoSet.clear(R.id.chat_edit_container,
            7);
        autoSet.clear(R.id.send_btn,
            6);
        autoSet.connect(R.id.send_btn,
            7,
            0,
            7,
            AppKitTools.instance.dpToPx(6));
        autoSet.connect(R.id.chat_edit_container,
            7,
            R.id.send_btn,
            6);
        fadeView(sendButton,
            true);
        // beginDelayedTransition must come before applyTo so the constraint change is animated;
        // parentView is the transition's scene root.
        TransitionManager.beginDelayedTransition(parentView,
            autoTransition);
        autoSet.applyTo(rootLayout);
      } else {

        // Hidden: the send button's start is attached to the parent's end, which places the button
        // just past the right edge, and the edit container stretches to 12 dp from the parent's
        // end.
        autoSet.clone(rootLayout);

        autoSet.clear(R.id.send_btn,
            7);
        autoSet.clear(R.id.chat_edit_container,
            7);
        autoSet.connect(R.id.send_btn,
            6,
            0,
            7);
        autoSet.connect(R.id.chat_edit_container,
            7,
            0,
            7,
            AppKitTools.instance.dpToPx(12));

        fadeView(sendButton,
            false);
        TransitionManager.beginDelayedTransition(parentView,
            autoTransition);
        autoSet.applyTo(rootLayout);
      }
    }
  }

  /**
   * Only animates alpha over 200 ms. Without fillAfter the view returns to full opacity when the
   * animation ends, and its visibility never changes. After a fade out, the button stays out of
   * sight only because the constraints move it past the edge.
   */
  public final void fadeView(View view,
      Boolean fadeIn) {
    Animation animationFadeIn = new AlphaAnimation(fadeIn ? 0 : 1,
        fadeIn ? 1 : 0);
    animationFadeIn.setDuration(200);
    view.startAnimation(animationFadeIn);
  }

  /**
   * Appends su with one space between, unless the text is empty or already ends in a space: "hi"
   * plus "ok" gives "hi ok", and so does "hi " plus "ok". The whole text is set again, so it
   * passes MaxLengthFilter and may be cut; the cursor then moves to the end.
   */
  public final void insertText(String su) {
    if (editText.getText() == null) {
      setText(su);
      return;
    }
    String text = editText.getText()
        .toString();
    if (text.endsWith(" ") || text.length() == 0) {
      text = text.concat(su);
    } else {
      text = text.concat(" ")
          .concat(su);
    }
    setText(text);
    editText.setSelection(editText.getText()
        .length());
  }

  public View.OnClickListener sendClickListener = v -> eventBus.post("CHAT_SDK_SEND_CLICK",
      new EventData());

  /**
   * Sends taps on the disabled input to an unblock request; installed by setInputEnabled(false).
   */
  public View.OnClickListener unblockClickListener = v -> eventBus.post("CHAT_SDK_ON_UNBLOCK_USER",
      new EventData());

  /**
   * Disabling greys the more and sticker icons through IconImageView.setColor and points taps on
   * the field, more and sticker buttons at unblockClickListener; the send button is left alone.
   * Enabling restores focus, the send hint and the panel click handlers, and clears any
   * ImageViewCompat tint list.
   */
  public final void setInputEnabled(boolean enabled) {
    if (enabled) {
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.setOnClickListener(null);
      editText.setHint(UiUtils2.getString(R.string.chat_sdk_send_message));

      androidx.core.widget.ImageViewCompat.setImageTintList(stickerButton, null);
      androidx.core.widget.ImageViewCompat.setImageTintList(moreButton, null);

      moreButton.setOnClickListener(v -> {
        onMoreClick();
      });

      stickerButton.setOnClickListener(v -> {
        onStickerClick();
      });

    } else {
      editText.setFocusable(false);
      editText.setOnClickListener(unblockClickListener);
      moreButton.setOnClickListener(unblockClickListener);
      editText.setHint("");
      moreButton.setColor(UiUtils2.getColor(R.color.disable));
      stickerButton.setColor(UiUtils2.getColor(R.color.disable));
      stickerButton.setOnClickListener(unblockClickListener);
    }
  }

  public EditText getEditText() {
    return editText;
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public void setHint(String text) {
    editText.setHint(text);
  }

  public void setParentView(ViewGroup parentView) {
    this.parentView = parentView;
  }

  /**
   * Returns both panel flags to closed, shows the emoji icon and drops the held rotation on the
   * more button; no events are posted.
   */
  public final void reset() {
    moreOpen = false;
    stickerOpen = false;
    stickerButton.setImageResource(R.drawable.chat_sdk_emoji);
    moreButton.clearAnimation();
  }
}
