/*
 * Checks how a view handed to the bubble start activity ends up as a floating bubble. Without
 * overlay permission, the activity shows a dialog and finishes on the negative button. It then
 * starts the activity-bound service, which puts the bubble into the content frame of the activity
 * in front. With permission, there is no dialog and the system service adds the bubble as its own
 * window. Destroying either service removes the bubble, and a third test feeds a drag to the touch
 * listener.
 */
package com.dalveren.app.ui.floatingbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalveren.app.ui.setting.about.sharelog.ShareLogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class FloatingBubbleTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Both services keep a started flag on their companions that would otherwise outlive a test, so
   * it is cleared after each one.
   */
  @After
  public void clearStatics() {
    ActivityFloatBubbleService.Companion.setStarted(false);
    SystemFloatBubbleService.Companion.setStarted(false);
  }

  /**
   * The view to show travels through a companion field rather than the intent, so it must be set
   * before the activity is built.
   */
  private ActivityController<StartNativeFloatingBubbleActivity> openWith(View content) {
    StartNativeFloatingBubbleActivity.Companion.setPendingViewToShow(content);
    return Robolectric.buildActivity(StartNativeFloatingBubbleActivity.class,
        new Intent(app, StartNativeFloatingBubbleActivity.class)).setup();
  }

  @Test
  public void withoutOverlayPermissionTheBubbleFollowsTheActivityInFront() {
    // The front activity is set up and then paused, so it can be resumed later and become the
    // activity the bubble follows.
    ActivityController<ShareLogActivity> front =
        Robolectric.buildActivity(ShareLogActivity.class, new Intent(app, ShareLogActivity.class)).setup().pause();
    TextView content = new TextView(app);
    ActivityController<StartNativeFloatingBubbleActivity> start = openWith(content);

    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Asking for native bubble", shadowOf(dialog).getTitle().toString());
    // The click's posted work, finish included, runs only once the main looper is idled on the
    // next line.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(start.get().isFinishing());
    // The start activity is paused and the front one resumed, so the front one is current when the
    // service places the bubble.
    start.pause();
    front.resume();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(ActivityFloatBubbleService.class.getName(), started.getComponent().getClassName());

    ServiceController<ActivityFloatBubbleService> service =
        Robolectric.buildService(ActivityFloatBubbleService.class, started).create().startCommand(0, 1);
    // The content sits inside a bubble container, and that container is what the service added to
    // the front activity's content frame.
    View bubble = (View) content.getParent();
    assertSame(front.get().findViewById(android.R.id.content), bubble.getParent());
    assertEquals(View.VISIBLE, bubble.getVisibility());

    service.destroy();
    // After destroy, both links are cut: the container leaves the activity and the content leaves
    // the container.
    assertNull(bubble.getParent());
    assertNull(content.getParent());
  }

  @Test
  public void withOverlayPermissionTheBubbleGetsItsOwnWindow() {
    // With overlays allowed, no dialog is shown and the activity finishes at once.
    ShadowSettings.setCanDrawOverlays(true);
    TextView content = new TextView(app);
    StartNativeFloatingBubbleActivity start = openWith(content).get();

    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(start.isFinishing());
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(SystemFloatBubbleService.class.getName(), started.getComponent().getClassName());

    ServiceController<SystemFloatBubbleService> service =
        Robolectric.buildService(SystemFloatBubbleService.class, started).create().startCommand(0, 1);
    WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    View bubble = (View) content.getParent();
    // The shadow window manager lists the views added as windows; the bubble container must be
    // among them, and destroy() takes it out.
    assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(bubble));

    service.destroy();
    assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(bubble));
  }

  @Test
  public void aSlowDragMovesTheBubbleAsFarAsTheFinger() {
    FloatBubbleView bubble = new FloatBubbleView(app);
    BubbleTouchListener listener = new BubbleTouchListener(app, new BubbleDragCallback(bubble));
    // The first point is the down and the rest are moves: after a 20 px jump each step is half a
    // pixel, and the bubble must still end at 22, the whole distance from 0.
    float[] xs = {0f, 20f, 20.5f, 21f, 21.5f, 22f};
    for (int i = 0; i < xs.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      // Each event uses i as its time and a y of 0, so only x changes along the drag.
      listener.onTouch(bubble, MotionEvent.obtain(0, i, action, xs[i], 0f, 0));
    }
    assertEquals(22f, bubble.getTranslationX(), 0f);
  }
}
