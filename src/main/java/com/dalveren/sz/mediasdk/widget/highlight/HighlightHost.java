package com.dalveren.sz.mediasdk.widget.highlight;

import androidx.annotation.NonNull;

/**
 * A view whose text is drawn over the rounded blocks of a {@link HighlightPainter}.
 */
public interface HighlightHost {

  @NonNull
  HighlightPainter getHighlightPainter();
}
