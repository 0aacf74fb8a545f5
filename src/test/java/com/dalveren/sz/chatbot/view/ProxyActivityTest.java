/*
 * Drives ProxyActivity through intents: jump 2 shows a close dialog for the cached session, jump 3
 * pushes the feedback page, and jump 0 leaves the activity open. cacheSession puts a session into
 * ChatBotManager's cache under EnvUtils.getCacheKey(), then gives the presenter that session's key
 * and a bubble view for the dialog's buttons to act on. open starts the activity with a jump type
 * and the session id s1.
 */
package com.dalveren.sz.chatbot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.routing.ApprlRoute;
import com.dalveren.sz.chatbot.ChatBotManager;
import com.dalveren.sz.chatbot.entity.ChatLocalCacheEntity;
import com.dalveren.sz.chatbot.presenter.ChatBotPresenter;
import com.dalveren.sz.chatbot.util.EnvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    private static ChatLocalCacheEntity cacheSession(int status, boolean feedbackShown) {
        // The session's key, chat key and session id are key1, chat1 and s1; only status and
        // feedbackShown vary per test.
        ChatLocalCacheEntity session = new ChatLocalCacheEntity("key1", "chat1", "s1", "bot1", "entry", "point",
                status, true, feedbackShown, true, null);
        ChatBotManager.getInstance().getCacheManager().save(EnvUtils.getCacheKey(), session);
        ChatBotPresenter presenter = ChatBotManager.getInstance().presenter;
        presenter.currentSessionKey = "key1";
        presenter.viewHolder.view = new ChatBubbleView(RuntimeEnvironment.getApplication());
        // Setting the view's callback to the manager links the bubble back to the same singleton
        // the activity reaches.
        presenter.viewHolder.view.callback = ChatBotManager.getInstance();
        return session;
    }

    private static ProxyActivity open(int desType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("KEY_JUMP_DES", desType).putExtra("KEY_DIALOG_SESSION_ID", "s1");
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
    }

    @Test
    public void confirmingTheCloseTipOfAnEndedSessionAsksForFeedbackAndClosesTheSession() {
        ChatLocalCacheEntity session = cacheSession(40, false);
        // closeTipShowing is set here so the test can see that confirming clears it.
        ChatBotManager.getInstance().closeTipShowing = true;
        ProxyActivity proxy = open(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming on status 40, with feedback not yet shown, starts the feedback jump and
        // closes the session.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent feedback = shadowOf(proxy).getNextStartedActivity();
        // The started intent reuses jump 3, with chat key chat1, ender "user" and resolved true.
        assertEquals(3, feedback.getIntExtra("KEY_JUMP_DES", 0));
        assertEquals("chat1", feedback.getStringExtra("KEY_RN_CHAT_KEY"));
        assertEquals("user", feedback.getStringExtra("KEY_RN_END_BY"));
        assertTrue(feedback.getBooleanExtra("KEY_RN_WITH_RESLOVED", false));
        // Closing moves the status from 40 to 50 and marks feedback as shown.
        assertEquals(50, session.getStatus());
        assertTrue(session.getShowFeedback());
        assertFalse(ChatBotManager.getInstance().presenter.bubbleShowing);
        // The closed session takes the bubble away.
        assertNull(ChatBotManager.getInstance().presenter.viewHolder.view);
        assertFalse(ChatBotManager.getInstance().closeTipShowing);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void confirmingOnceFeedbackWasShownOnlyClosesTheBubbleAndCancelKeepsTheSession() {
        ChatLocalCacheEntity session = cacheSession(40, true);
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        // The bubble is put in a parent so its removal shows up as that parent losing its only
        // child.
        screen.addView(ChatBotManager.getInstance().presenter.viewHolder.view);
        ProxyActivity proxy = open(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With feedback already shown, confirming starts nothing, removes the bubble and leaves
        // the status at 40.
        assertNull(shadowOf(proxy).getNextStartedActivity());
        assertEquals(0, screen.getChildCount());
        assertEquals(40, session.getStatus());
        assertTrue(proxy.isFinishing());

        session = cacheSession(40, false);
        proxy = open(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(40, session.getStatus());
        assertFalse(session.getShowFeedback());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void feedbackJumpPushesTheFeedbackPageWithItsParamsAndAnUnknownJumpDoesNothing() {
        // The LIVE_CHAT_FEEDBACK_DIALOG route points at ProxyActivity, so the pushed page appears
        // as the next started intent.
        Navigator.registerRoutes(Collections.singletonList(
                new ApprlRoute("LIVE_CHAT_FEEDBACK_DIALOG", ProxyActivity.class.getName()) {
                }));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("KEY_JUMP_DES", 3).putExtra("KEY_RN_CHAT_KEY", "chat1")
                .putExtra("KEY_RATING_CHANGE_ABLE", true);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        Intent page = shadowOf(proxy).getNextStartedActivity();
        // The page's params travel as one JSON string in the data extra.
        JsonObject data = JsonParser.parseString(page.getStringExtra("data")).getAsJsonObject();
        assertEquals("chat1", data.get("chatKey").getAsString());
        assertTrue(data.get("ratingChangeable").getAsBoolean());
        // No KEY_RN_WITH_RESLOVED extra was given, so withResloved is false.
        assertFalse(data.get("withResloved").getAsBoolean());
        assertTrue(proxy.isFinishing());

        // Jump 0 is not a known destination, so the activity stays open.
        assertFalse(open(0).isFinishing());
    }
}
