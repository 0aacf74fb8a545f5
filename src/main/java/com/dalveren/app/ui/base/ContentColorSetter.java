/*
 * Contract for receiving a content color as a boxed Integer, so null can be passed.
 */
package com.dalveren.app.ui.base;

public interface ContentColorSetter {
  void setContentColor(Integer color);
}
