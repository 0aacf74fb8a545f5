package com.dalveren.shopeepaysdk.auth.password.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PassCodeInputViewTest {

    @Test
    public void theSixthDigitHandsThePassCodeOnAndLocksTheInputUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PassCodeInputView view = new PassCodeInputView(activity, null);
        activity.setContentView(view);
        LinearLayout dots = view.findViewById(R.id.pass_code_layout);
        assertEquals(6, dots.getChildCount());

        view.getPasswordEditText().setText("12345");
        assertTrue(dots.getChildAt(4).isSelected());
        assertFalse(dots.getChildAt(5).isSelected());
        assertNull(view.getPasswordLiveData().getValue());

        view.getPasswordEditText().setText("123456");
        assertFalse(view.getPasswordEditText().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("123456", view.getPasswordLiveData().getValue());

        view.clear();
        assertTrue(view.getPasswordEditText().isEnabled());
        assertFalse(dots.getChildAt(0).isSelected());
    }
}
