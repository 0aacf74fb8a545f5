/*
 * Shows a TextEditInfo sticker in a TextItemView. createStickerView builds the view, applies the
 * software-layer flag, hands it the editor's container and hides its inner text view. onBind and
 * bindData both reach applyInfo. onVmChanged later sizes the view from the info, gives the info to
 * the view, sets editable for art text and reports the binding to the editor controller. Each
 * method first offers its call to the static perfEntry hook, which can answer it and skip the
 * body. textView is set only in createStickerView and read in onVmChanged.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.text;

import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponentHost;
import com.dalveren.sz.mediasdk.sticker.framwork.StickerEditor;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;

/**
 * Sticker component that shows a TextEditInfo through a TextItemView, built by createStickerView.
 */
public class TextStickerComponentV2 extends StickerComponent {
  /**
   * Hook consulted at the start of each method with a fixed method index and the boxed arguments;
   * when it reports the call handled, the method returns at once, using the hook's result where
   * one is expected.
   */
  public static IAFz3z perfEntry;

  public TextItemView textView;
  /**
   * Fixed at construction and read only in createStickerView, where it goes to
   * setLayerTypeSoftware.
   */
  public boolean softwareLayer;

  public TextStickerComponentV2(StickerComponentHost host, boolean softwareLayer) {
    super(host);
    this.softwareLayer = softwareLayer;
  }

  @Override
  public View createStickerView() {
    // When the hook answers, its result is returned as the view and no TextItemView is built, so
    // textView stays null.
    AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], View.class);
    if (model.on) {
      return (View) model.result;
    }
    textView = new TextItemView(context);
    textView.setLayerTypeSoftware(softwareLayer);
    // The container is read through host.editor.controller, so the host, its editor and the
    // controller must all be set before the view is built.
    ViewGroup container = host.editor.controller.getEditLayout().getContainer();
    textView.setItemContainer(container);
    textView.setTextViewVisibility(View.GONE);
    return textView;
  }

  /**
   * Binds through the base class first, then copies the current width and height into
   * measuredWidth and measuredHeight. A null info still reaches super.onBind; only the copy is
   * skipped.
   */
  public void applyInfo(TextEditInfo textEditInfo) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textEditInfo}, this, perfEntry, false, 2, new Class[]{TextEditInfo.class}, void.class)) {
      ShPerfC.perf(new Object[]{textEditInfo}, this, perfEntry, false, 2, new Class[]{TextEditInfo.class}, void.class);
      return;
    }
    super.onBind(textEditInfo);
    if (textEditInfo != null) {
      textEditInfo.measuredWidth = textEditInfo.getWidth();
      textEditInfo.measuredHeight = textEditInfo.getHeight();
    }
  }

  @Override
  public void onVmChanged(StickerVm sticker) {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{sticker}, this, perfEntry, false, 7, new Class[]{StickerVm.class}, void.class)[0]) {
      return;
    }
    // The sticker must be a TextEditInfo, or the cast throws ClassCastException; a null sticker
    // passes the cast but fails at the first getWidth call.
    TextEditInfo textEditInfo = (TextEditInfo) sticker;
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{textEditInfo}, this, perfEntry, false, 8, new Class[]{TextEditInfo.class}, void.class)) {
      ShPerfC.perf(new Object[]{textEditInfo}, this, perfEntry, false, 8, new Class[]{TextEditInfo.class}, void.class);
      return;
    }
    // textView must already exist, so createStickerView has to run before this method.
    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
    // The same size goes into the layout params and into the TextItemView's text size, so an info
    // of 300 by 120 gives a 300 by 120 view; setLayoutParams then applies the new params.
    layoutParams.width = textEditInfo.getWidth();
    layoutParams.height = textEditInfo.getHeight();
    textView.setTextWidth(textEditInfo.getWidth());
    textView.setTextHeight(textEditInfo.getHeight());
    textView.setLayoutParams(layoutParams);
    textView.setInfo(textEditInfo);
    // editable is written only for art text; for other text it keeps its earlier value.
    if (textEditInfo.isComposeArtText()) {
      // Art text stays editable unless the editor runs in mode 2
      boolean isEditable = true;
      if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], boolean.class)) {
        isEditable = (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], boolean.class);
      } else if (host != null) {
        StickerEditor editor = host.editor;
        if (editor != null && editor.mode == 2) {
          isEditable = false;
        }
      }
      editable = isEditable;
    }
    this.updateView(textView);
    // The controller hears of the binding only after updateView, once the view already holds the
    // new size and info.
    host.editor.controller.onStickerBound(textEditInfo);
  }

  @Override
  public boolean isComponentV2() {
    return true;
  }

  /**
   * Both this flag and isComponentV2 are constant true, with no hook check.
   */
  @Override
  public boolean isCacheable() {
    return true;
  }

  @Override
  public void setVisible(boolean visible) {
    // The flag reaches the hook boxed as a Byte, 1 for true and 0 for false.
    if (ShPerfA.perf(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 12, new Class[]{boolean.class}, void.class).on) {
      return;
    }
    super.setVisible(visible);
  }

  @Override
  public void bindData(Object obj) {
    if (ShPerfA.perf(new Object[]{obj}, this, perfEntry, false, 3, new Class[]{Object.class}, void.class).on) {
      return;
    }
    // bindData and onBind both go through applyInfo, so either entry point gives the same
    // measured-size copy.
    TextEditInfo textEditInfo = (TextEditInfo) obj;
    applyInfo(textEditInfo);
  }

  @Override
  public void setSelectedState(boolean selected) {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 4, new Class[]{boolean.class}, void.class)[0]) {
      return;
    }
    super.setSelectedState(selected);
  }

  @Override
  public void onRelease() {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], void.class)[0]) {
      return;
    }
    super.onRelease();
  }

  @Override
  public void onBind(StickerVm sticker) {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{sticker}, this, perfEntry, false, 1, new Class[]{StickerVm.class}, void.class)[0]) {
      return;
    }
    TextEditInfo textEditInfo = (TextEditInfo) sticker;
    applyInfo(textEditInfo);
  }
}
