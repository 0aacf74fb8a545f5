/*
 * Draws a rounded, merged background highlight behind the text of an edit field and reports
 * selection changes and clipboard actions to listeners. In onDraw the layout's lines are grouped
 * into blocks separated by empty or newline-only lines; each line gets a rect built from layout
 * and padding values, nearby widths are aligned, each rect becomes a rounded path, and each
 * block's paths are unioned and drawn before the text. Rects and paths come from the painter's
 * pools and go back at the start of the next highlighted frame. Selection changes made inside a
 * batch edit are held until the batch ends. Text and overlay go through an offscreen bitmap when
 * onSizeChanged could create one.
 */
package com.dalveren.sz.mediasdk.widget.highlight;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.j1;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;

import java.util.ArrayList;

public class HighlightEditTextView extends BaseHighlightEditText implements HighlightHost {
  /**
   * Holds the pools, blocks, paint, radius and bgColor that onDraw reads; it is built with this
   * view as its text view.
   */
  public HighlightPainter highlightPainter;
  public j1 paddingHelper;
  public ArrayList<SelectionListener> listeners;
  /**
   * Last selection bounds passed to onSelectionChanged; listeners always receive these stored
   * values rather than call arguments.
   */
  public int selectionStart;
  public int selectionEnd;
  /**
   * Set when the selection moved during a batch edit, so onEndBatchEdit sends one notification for
   * the final selection.
   */
  public boolean selectionPending;
  public boolean inBatchEdit;
  public ActionListener actionListener;
  /**
   * Bitmap that the text and overlay are drawn into when offscreenBuffer exists; it is then copied
   * onto the real canvas at the origin.
   */
  public Bitmap offscreenBitmap;
  public BitmapCanvas offscreenBuffer;

  public HighlightEditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.highlightPainter = new HighlightPainter(this);
    // The padding helper keeps this view; its b field is cast back to TextView in onDraw to read
    // padding.
    this.paddingHelper = new j1(this, androidx.appcompat.c.n(getContext(), 3));
    this.listeners = new ArrayList<>();
    // The hint is one non-breaking space whose typeface span makes it measure and draw in the
    // default bold face, so an empty field still has hint text to lay out.
    HintTypefaceSpan span = new HintTypefaceSpan(Typeface.DEFAULT_BOLD);
    SpannableString ss = new SpannableString("\u00a0");
    ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    setHint(ss);
  }

  /**
   * Calls every registered listener in list order with the stored selection bounds.
   */
  public final void notifyListeners(int selectType) {
    ArrayList<SelectionListener> listeners = this.listeners;
    if (listeners != null) {
      for (SelectionListener listener : listeners) {
        listener.onSelectionChanged(selectionStart, selectionEnd);
      }
    }
  }

  @Override
  public final void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    selectionStart = selStart;
    selectionEnd = selEnd;
    // Inside a batch edit only the flag is set; the bounds are still stored, so later changes
    // overwrite earlier ones and only the last is reported.
    if (inBatchEdit) {
      selectionPending = true;
    } else {
      notifyListeners(1001);
    }
  }

  @Override
  public final void onBeginBatchEdit() {
    super.onBeginBatchEdit();
    inBatchEdit = true;
  }

  @Override
  public final void onEndBatchEdit() {
    super.onEndBatchEdit();
    // The flag is cleared before notifying, so selection changes made by listeners are reported at
    // once instead of being deferred again.
    inBatchEdit = false;
    if (selectionPending) {
      selectionPending = false;
      notifyListeners(1000);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    HighlightPainter painter = this.highlightPainter;
    // A bgColor of 0 skips all highlight work, including returning last frame's pooled rects and
    // paths.
    if (painter.bgColor != 0) {
      // Return the rects and paths of the previous frame to their pools
      for (HighlightPainter.Block block : painter.blocks) {
        for (RectF rect : block.lineRects) {
          painter.rectPool.release(rect);
        }
        block.lineRects.clear();
        for (RectF rect : block.adjustedRects) {
          painter.rectPool.release(rect);
        }
        block.adjustedRects.clear();
        for (Path path : block.paths) {
          painter.pathPool.release(path);
        }
        block.paths.clear();
      }
      painter.blocks.clear();
      Layout layout = painter.textView.getLayout();
      if (layout != null) {
        // Group consecutive non-empty lines into blocks and collect one rect per line
        HighlightPainter.Block block = null;
        int nextLine;
        // nextLine is set inside the body, so each pass handles one line and looks at its
        // neighbours' text.
        for (int line = 0; line < layout.getLineCount(); line = nextLine) {
          int prevLine = line - 1;
          CharSequence nextText = "";
          CharSequence prevText;
          if (prevLine >= 0) {
            int lineStart = layout.getLineStart(prevLine);
            int lineEnd = layout.getLineEnd(prevLine);
            prevText = layout.getText().subSequence(lineStart, lineEnd);
          } else {
            prevText = "";
          }
          boolean firstOfBlock = TextUtils.isEmpty(prevText) || TextUtils.equals("\n", prevText);
          nextLine = line + 1;
          if (nextLine < layout.getLineCount()) {
            int lineStart = layout.getLineStart(nextLine);
            int lineEnd = layout.getLineEnd(nextLine);
            nextText = layout.getText().subSequence(lineStart, lineEnd);
          }
          // The last layout line always ends a block because nextText stays empty, so every block
          // that was opened is added to the list.
          boolean lastOfBlock = TextUtils.isEmpty(nextText) || TextUtils.equals("\n", nextText);
          if (firstOfBlock || block == null) {
            block = painter.new Block();
          }
          int lineEnd = layout.getLineEnd(line);
          RectF rect = painter.obtainRect();
          // The rect's left, top, right and bottom mix layout values with the padding helper's a
          // field and the view's padding; right is the measured width plus both side paddings
          // minus a, not an offset from left.
          float left = layout.getLineLeft(line) + ((HighlightEditTextView) painter.textView).paddingHelper.a;
          int lineTop = layout.getLineTop(line);
          j1 topHelper = ((HighlightEditTextView) painter.textView).paddingHelper;
          // Only the first line of a block uses the helper's a value on top; later lines use the
          // view's top padding.
          float top = lineTop + (firstOfBlock ? topHelper.a : ((TextView) topHelper.b).getPaddingTop());
          float lineWidth = painter.measureLineWidth(layout, line, lineEnd);
          j1 widthHelper = ((HighlightEditTextView) painter.textView).paddingHelper;
          int paddingLeft = ((TextView) widthHelper.b).getPaddingLeft();
          float right = lineWidth + (((TextView) widthHelper.b).getPaddingRight() + paddingLeft - widthHelper.a);
          int lineBottom = layout.getLineBottom(line);
          j1 bottomHelper = ((HighlightEditTextView) painter.textView).paddingHelper;
          int bottomExtra;
          // The last line of a block extends its bottom by bottom padding plus top padding minus
          // a; other lines add only the top padding.
          if (lastOfBlock) {
            int paddingTop = ((TextView) bottomHelper.b).getPaddingTop();
            bottomExtra = ((TextView) bottomHelper.b).getPaddingBottom() + paddingTop - bottomHelper.a;
          } else {
            bottomExtra = ((TextView) bottomHelper.b).getPaddingTop();
          }
          rect.set(left, top, right, lineBottom + bottomExtra);
          int lineStart = layout.getLineStart(line);
          CharSequence lineText = layout.getText().subSequence(lineStart, lineEnd);
          // Empty and newline-only lines add no rects, so a block made only of such lines ends up
          // with no paths and draws nothing.
          if (!TextUtils.isEmpty(lineText) && !TextUtils.equals("\n", lineText)) {
            RectF adjusted = painter.obtainRect();
            adjusted.set(rect);
            block.adjustedRects.add(adjusted);
            // Align widths of neighbouring lines that differ by less than two radii
            int index = block.lineRects.size() - 1;
            RectF below = rect;
            while (index >= 0) {
              RectF original = block.lineRects.get(index);
              RectF aligned = block.adjustedRects.get(index);
              if (Math.abs(aligned.width() - adjusted.width()) < painter.radius * 2.0F) {
                float max = Math.max(aligned.width(), adjusted.width());
                float originalLeft = original.left;
                aligned.set(originalLeft, original.top, originalLeft + max, original.bottom);
                float belowLeft = below.left;
                adjusted.set(belowLeft, below.top, max + belowLeft, below.bottom);
              }
              index--;
              below = original;
              adjusted = aligned;
            }
            // The new rect joins lineRects only after the walk, so before it indexes in lineRects
            // and adjustedRects refer to the same earlier lines.
            block.lineRects.add(rect);
          }
          if (lastOfBlock) {
            painter.blocks.add(block);
            block = null;
          }
        }
      }
      // Build a rounded outline for every line and draw the union of each block
      for (HighlightPainter.Block block : painter.blocks) {
        // The corner codes below are chosen by comparing the current rect's edges with the
        // previous and next rects, equal or close by edgesNear with arguments 1.0 and 0.0; the
        // first line has no previous and the last has no next, which fixes their top and bottom
        // codes.
        int size = block.adjustedRects.size();
        int index = 0;
        RectF previous = null;
        while (index < size) {
          Path path = painter.pathPool.acquire();
          if (path == null) {
            path = new Path();
          } else {
            path.reset();
          }
          block.paths.add(path);
          RectF current = block.adjustedRects.get(index);
          RectF next;
          if (index == size - 1) {
            next = null;
          } else {
            next = block.adjustedRects.get(index + 1);
          }
          int topRightCorner = 5;
          int topLeftCorner;
          if (previous != null) {
            if (previous.left == current.left || block.edgesNear(previous, current, true, 1.0F, 0.0F)) {
              topLeftCorner = 5;
            } else if (!(previous.left > current.left)) {
              topLeftCorner = 4;
            } else {
              topLeftCorner = 1;
            }
          } else {
            topLeftCorner = 1;
          }
          int bottomLeftCorner;
          if (next != null) {
            if (next.left != current.left && !block.edgesNear(next, current, true, 1.0F, 0.0F)) {
              if (next.left > current.left) {
                bottomLeftCorner = 3;
              } else {
                bottomLeftCorner = 2;
              }
            } else {
              bottomLeftCorner = 5;
            }
          } else {
            bottomLeftCorner = 3;
          }
          int bottomRightCorner;
          if (next != null) {
            if (next.right == current.right || block.edgesNear(next, current, false, 1.0F, 0.0F)) {
              bottomRightCorner = 5;
            } else if (next.right > current.right) {
              bottomRightCorner = 3;
            } else {
              bottomRightCorner = 2;
            }
          } else {
            bottomRightCorner = 2;
          }
          if (previous != null) {
            if (previous.right != current.right && !block.edgesNear(previous, current, false, 1.0F, 0.0F)) {
              if (previous.right > current.right) {
                topRightCorner = 1;
              } else {
                topRightCorner = 4;
              }
            }
          } else {
            topRightCorner = 4;
          }
          // When an edge is close to the previous line's edge it is copied exactly, so the two
          // outlines share a straight side.
          if (previous != null && block.edgesNear(previous, current, false, 1.0F, 0.0F)) {
            current.right = previous.right;
          }
          if (previous != null && block.edgesNear(previous, current, true, 1.0F, 0.0F)) {
            current.left = previous.left;
          }
          // When the next line's left edge passes edgesNear with 2.0 and 1.0, the current left
          // moves away from it until the gap is twice the radius. With radius 8 and a gap of 10
          // the shift is 6, so the gap becomes 16.
          if (next != null && block.edgesNear(next, current, true, 2.0F, 1.0F)) {
            MediaLogger.log("HighlightPainter", "draw: left rate 2");
            float distance = Math.abs(current.left - next.left);
            float shift = painter.radius * 2.0F - distance;
            float currentLeft = current.left;
            if (currentLeft < next.left) {
              current.left = currentLeft - shift;
            } else {
              current.left = currentLeft + shift;
            }
          }
          // Same widening for the right edge: the current right moves away from the next right by
          // radius times two minus the present gap.
          if (next != null && block.edgesNear(next, current, false, 2.0F, 1.0F)) {
            MediaLogger.log("HighlightPainter", "draw: right rate 2");
            float distance = Math.abs(current.right - next.right);
            float shift = painter.radius * 2.0F - distance;
            float currentRight = current.right;
            if (currentRight > next.right) {
              current.right = currentRight + shift;
            } else {
              current.right = currentRight - shift;
            }
          }
          // The outline starts one radius right of the top-left corner and runs down the left
          // side, along the bottom, up the right side and back along the top.
          path.moveTo(current.left + painter.radius, current.top);
          // A corner counts as outer when there is no neighbour on that side or the neighbour's
          // edge lies inward of the current one.
          boolean topLeftOuter = previous == null || previous.left > current.left;
          float left = current.left;
          float top = current.top;
          block.drawCorner(path, topLeftCorner, left, top, left, top + painter.radius, topLeftOuter);
          path.lineTo(current.left, current.bottom - painter.radius);
          boolean bottomLeftOuter = next == null || next.left > current.left;
          float bottomLeft = current.left;
          float bottom = current.bottom;
          block.drawCorner(path, bottomLeftCorner, bottomLeft, bottom, bottomLeft + painter.radius, bottom, bottomLeftOuter);
          // With bottom-right code 3 the bottom edge runs one radius past the right edge;
          // otherwise it stops one radius short.
          if (bottomRightCorner == 3) {
            path.lineTo(current.right + painter.radius, current.bottom);
          } else {
            path.lineTo(current.right - painter.radius, current.bottom);
          }
          boolean bottomRightOuter = next == null || next.right < current.right;
          float right = current.right;
          float bottomRight = current.bottom;
          block.drawCorner(path, bottomRightCorner, right, bottomRight, right, bottomRight - painter.radius, bottomRightOuter);
          path.lineTo(current.right, current.top + painter.radius);
          boolean topRightOuter = previous == null || previous.right < current.right;
          float topRight = current.right;
          float topOfRight = current.top;
          block.drawCorner(path, topRightCorner, topRight, topOfRight, topRight - painter.radius, topOfRight, topRightOuter);
          path.lineTo(current.left + painter.radius, current.top);
          path.close();
          index++;
          previous = current;
        }
        // The union is built into the first path of the block, which stays in block.paths and is
        // released to the pool on the next highlighted frame.
        Path combined = null;
        for (Path part : block.paths) {
          if (combined == null) {
            combined = part;
            continue;
          }
          combined.op(combined, part, Path.Op.UNION);
        }
        if (combined != null) {
          canvas.drawPath(combined, painter.paint);
        }
      }
    }
    // The highlight is always painted straight onto the real canvas; only the overlay and text
    // take the bitmap path when a buffer exists.
    if (offscreenBuffer != null) {
      // Clearing to transparent removes last frame's text before the overlay and text are drawn
      // again.
      offscreenBuffer.drawColor(0, PorterDuff.Mode.CLEAR);
      drawOverlay(offscreenBuffer);
      super.onDraw(offscreenBuffer);
      canvas.drawBitmap(offscreenBitmap, 0, 0, null);
    } else {
      drawOverlay(canvas);
      super.onDraw(canvas);
    }
  }

  /**
   * Empty hook called before the text is drawn, on the same canvas as the text; a subclass can
   * override it to paint under the text.
   */
  public void drawOverlay(Canvas canvas) {
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    // A new bitmap is made only when the size really changed; zero sizes reach createBitmap, which
    // throws for them, and the catch leaves offscreenBuffer null so onDraw draws directly.
    if ((w != oldw || h != oldh) && w >= 0 && h >= 0) {
      if (offscreenBuffer != null) {
        offscreenBuffer.bitmap.recycle();
      }
      try {
        offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (offscreenBitmap != null) {
          offscreenBuffer = new BitmapCanvas(offscreenBitmap);
        }
      } catch (Throwable t) {
        // On failure, including running out of memory, the buffer is dropped and drawing falls
        // back to the view's canvas.
        if (offscreenBuffer != null) {
          offscreenBuffer.bitmap.recycle();
        }
        offscreenBuffer = null;
      }
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @NonNull
  public HighlightPainter getHighlightPainter() {
    return highlightPainter;
  }

  public void setActionListener(ActionListener listener) {
    actionListener = listener;
  }

  @Override
  public final boolean onTextContextMenuItem(int id) {
    // Starts true so that, unless the paste listener refuses, the default TextView handling still
    // runs for every menu item.
    boolean consumed = true;

    switch (id) {
      case android.R.id.paste:
        if (actionListener != null) {
          ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
          if (clipboard.hasPrimaryClip()) {
            ClipDescription description = clipboard.getPrimaryClipDescription();
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
              // Only the first item of a plain-text primary clip is offered; a null text leaves
              // consumed true and the normal paste runs.
              ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
              if (item.getText() != null) {
                String paste = item.getText().toString();
                // Returning false from onPaste stops the default paste, and this method then
                // returns false.
                consumed = actionListener.onPaste(paste);
              }
            }
          }
        }
        break;
      case android.R.id.copy:
        if (actionListener != null) {
          actionListener.onCopy();
        }
        break;
      case android.R.id.cut:
        if (actionListener != null) {
          actionListener.onCut();
        }
        break;
    }

    // Copy and cut notify the listener first and then always run the default action.
    if (consumed) consumed = super.onTextContextMenuItem(id);
    return consumed;
  }

  /** Lays the text out again so the highlight behind it is drawn anew. */
  public void refreshHighlight() {
    requestLayout();
    invalidate();
  }

  /**
   * Sets the radius that onDraw uses for both the width-alignment threshold and the corners; it
   * does not redraw by itself.
   */
  public void setRadius(float radius) {
    highlightPainter.radius = radius;
  }

  /**
   * onDraw skips the whole highlight while the painter's bgColor is 0.
   */
  public void setHighlightBgColor(int haveSelectionAlpha) {
    highlightPainter.setBgColor(haveSelectionAlpha);
  }

  /**
   * Receives the stored selection bounds after each change, or once at the end of a batch edit.
   */
  public interface SelectionListener {
    void onSelectionChanged(int selStart, int selEnd);
  }

  /**
   * onPaste receives the clipboard text and its result decides whether the default paste runs;
   * onCopy and onCut are notifications only.
   */
  public interface ActionListener {
    boolean onPaste(String paste);

    void onCopy();

    void onCut();
  }

  /**
   * Applies one fixed typeface to both the draw and the measure paint, so the hint is measured
   * with the same face it is drawn in.
   */
  public class HintTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public HintTypefaceSpan(Typeface tf) {
      super("");
      this.typeface = tf;
    }

    final public void updateDrawState(TextPaint ds) {
      ds.setTypeface(this.typeface);
    }

    final public void updateMeasureState(TextPaint paint) {
      paint.setTypeface(this.typeface);
    }
  }
}
