/*
 * Tests the pinned-comment text view of PublicScreenView: pinComment puts "nickname: content" into
 * it. At a width of 300 px, the pre-draw pass folds text that runs past two lines into a prefix
 * ending "...See more". A tap at the end of the last line unfolds the whole text with "See less"
 * appended, and a second tap folds it back. NATIVE graphics mode measures the text with real font
 * metrics, so the line counts mean something.
 */
package com.dalveren.live.livestreaming.feature.danmaku.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobotoSupportEmojiSeeMoreTextViewTest {
    private static final String LONG = "Free shipping today on every lamp of the shop, and a voucher for the first "
            + "twenty buyers who ask the host about the table lamp in grey";

    private static void measure(View view) {
        // The width is fixed at exactly 300 px and the height left unspecified, so the measured
        // height follows the number of lines; layout then gives tapToggle a real height to aim at.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    /** Lays the text out as a draw would: the pre-draw pass folds it. */
    private static void draw(RobotoSupportEmojiSeeMoreTextView view) {
        measure(view);
        view.getViewTreeObserver().dispatchOnPreDraw();
        // The pre-draw pass replaces the text, so the view is measured again to give a layout that
        // matches the new text.
        measure(view);
    }

    private static void tapToggle(RobotoSupportEmojiSeeMoreTextView view) {
        Layout layout = view.getLayout();
        // The touch lands 2 px left of the last line's right end and 2 px above the bottom, where
        // the toggle label ends; down and up share the same time and spot.
        float x = layout.getLineRight(layout.getLineCount() - 1) - 2;
        float y = view.getHeight() - 2;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLongPinnedCommentFoldsToTwoLinesAndItsToggleUnfoldsAndFoldsIt() {
        PublicScreenView screen = new PublicScreenView(RuntimeEnvironment.getApplication(), null);
        // Only the long-comment test sets audience mode; the short-comment test keeps the screen's
        // default mode.
        screen.liveMode = PublicScreenView.LIVE_MODE_AUDIENCE;
        DanmakuOptEntity comment = new DanmakuOptEntity();
        comment.uid = 9;
        comment.nickname = "Bo";
        comment.content = LONG;
        screen.pinComment(comment);
        RobotoSupportEmojiSeeMoreTextView view = screen.binding.seeMoreTextView;
        draw(view);

        String folded = view.getText().toString();
        assertTrue(folded, folded.endsWith("...See more"));
        // The part before the suffix must be a prefix of the full "Bo: " text, so folding only
        // cuts the text and never changes it.
        assertTrue(("Bo: " + LONG).startsWith(folded.substring(0, folded.length() - "...See more".length())));
        assertEquals(2, view.getLayout().getLineCount());
        // toggleWidth is positive once a toggle label has been laid out, while the short comment
        // leaves it at 0.
        assertTrue(view.toggleWidth > 0);

        tapToggle(view);
        draw(view);
        assertTrue(view.expanded);
        String unfolded = view.getText().toString();
        assertTrue(unfolded, unfolded.startsWith("Bo: " + LONG));
        assertTrue(unfolded.endsWith("See less"));
        assertEquals(3, screen.seeMorePosition);

        tapToggle(view);
        draw(view);
        assertFalse(view.expanded);
        assertTrue(view.getText().toString().endsWith("...See more"));
        assertEquals(2, screen.seeMorePosition);
    }

    @Test
    public void aShortCommentShowsWholeWithNoToggle() {
        PublicScreenView screen = new PublicScreenView(RuntimeEnvironment.getApplication(), null);
        DanmakuOptEntity comment = new DanmakuOptEntity();
        comment.nickname = "Bo";
        comment.content = "Hi";
        screen.pinComment(comment);
        RobotoSupportEmojiSeeMoreTextView view = screen.binding.seeMoreTextView;
        draw(view);
        // Text that fits needs no fold, so the view shows exactly nickname, colon and content.
        assertEquals("Bo: Hi", view.getText().toString());
        assertEquals(0, view.toggleWidth);
    }
}
