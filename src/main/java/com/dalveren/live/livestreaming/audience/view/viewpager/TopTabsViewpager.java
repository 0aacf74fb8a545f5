/*
 * Horizontal tab ViewPager that gives up move gestures when scrolling is off or the linked cube
 * page's swipe interceptor reports it can swipe right, leaving that drag to the inner page. All
 * other actions go to ViewPager unchanged. A Throwable raised during handling makes the event
 * count as unhandled.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class TopTabsViewpager extends ViewPager {

  public CubePageView cubePage;
  public boolean scrollable = true;

  public TopTabsViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Any Throwable from ViewPager or the interceptor is caught, and the method returns false
    // instead of throwing.
    try {
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // Only ACTION_MOVE is filtered. Down and up events still reach ViewPager, so it keeps a
        // consistent gesture state.
        if (!scrollable || (cubePage != null && cubePage.getSwipeInterceptor() != null
            && cubePage.getSwipeInterceptor().canSwipeRight())) {
          return false;
        } else {
          return super.onInterceptTouchEvent(event);
        }
      } else {
        return super.onInterceptTouchEvent(event);
      }
    } catch (Throwable throwable) {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // Uses the same rule as onInterceptTouchEvent, so the pager neither intercepts nor
        // consumes a move that the cube page can take.
        if (!scrollable || (cubePage != null && cubePage.getSwipeInterceptor() != null
            && cubePage.getSwipeInterceptor().canSwipeRight())) {
          return false;
        } else {
          return super.onTouchEvent(event);
        }
      } else {
        return super.onTouchEvent(event);
      }
    } catch (Throwable throwable) {
      return false;
    }
  }

  public void setCubePageForSwipeInterceptor(CubePageView cubePage) {
    this.cubePage = cubePage;
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }
}
