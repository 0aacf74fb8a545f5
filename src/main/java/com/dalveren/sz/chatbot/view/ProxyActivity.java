/*
 * Transparent trampoline activity that reads KEY_JUMP_DES from its intent and runs one of three
 * flows: 1 navigates to a chat URL, 2 shows an exit-confirmation dialog for the floating chat
 * bubble, 3 opens the feedback page. Flows 1 and 3 finish immediately after pushing a page, while
 * flow 2 finishes only from the dialog callback. The dialog flow works on state owned by the
 * ChatBotManager singleton: its presenter, the locally cached session entity and the
 * closeTipShowing flag, which is cleared on every dialog outcome.
 */
package com.dalveren.sz.chatbot.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.materialdialogs.g;
import com.dalveren.sdk.SdkManager;
import com.dalveren.sdk.modules.ui.dialog.DialogData;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.util.ResultCallback;
import com.dalveren.sz.chatbot.ChatBotManager;
import com.dalveren.sz.chatbot.entity.ChatLocalCacheEntity;
import com.dalveren.sz.chatbot.entity.RNPageParams;
import com.dalveren.sz.chatbot.network.ChatBotNetwork;
import com.dalveren.sz.chatbot.network.task.ShowFeedbackTask;
import com.dalveren.sz.chatbot.presenter.ChatBotPresenter;
import com.dalveren.sz.chatbot.util.ChatBotTracker;
import com.dalveren.sz.chatbot.util.EnvUtils;
import com.dalveren.sz.chatbot.util.ResUtils;
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.TaskCallback;

public class ProxyActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the empty full-screen frame is shown with
        // it.
        setTheme(R.style.SZChatBot_Theme_Transparent);
        setContentView(new FrameLayout(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent() != null) {
            // A missing extra reads as 0, which, like any value other than 1 to 3, matches no
            // case.
            int desType = getIntent().getIntExtra("KEY_JUMP_DES", 0);
            switch (desType) {
                case 1:
                    openChatUrl();
                    break;
                case 2:
                    openCloseTip();
                    break;
                case 3:
                    openRNFeedback();
                    break;
                default:
                    break;
            }
        }
    }

    private void openChatUrl() {
        // An explicit URL extra takes precedence; the host is built from EnvUtils only when it is
        // absent.
        String appChatUrl = this.getIntent().getStringExtra("KEY_CHAT_APPRL");
        if (appChatUrl == null) {
            // For example, env "test" gives chatbot.test.<domain>, while an empty env or "live"
            // gives chatbot.<domain>.
            if (!TextUtils.isEmpty(EnvUtils.getEnv()) && !"live".equals(EnvUtils.getEnv())) {
                appChatUrl = "https://chatbot." + EnvUtils.getEnv() + "." + EnvUtils.getDomain();
            } else {
                appChatUrl = "https://chatbot." + EnvUtils.getDomain();
            }
        }
        NavigationPath path = NavigationPath.fromUrl(appChatUrl);
        SdkManager.instance.navigator.push(this, path, null);
        // Finishing after the push keeps the proxy out of the back stack.
        finish();
    }

    private void openCloseTip() {
        DialogData.Builder builder = new DialogData.Builder();
        builder.content = ResUtils.getString(R.string.chat_bot_close_tip_content);
        builder.positiveText = ResUtils.getString(R.string.chat_bot_close_tip_confirm);
        builder.negativeText = ResUtils.getString(R.string.chat_bot_close_tip_cancel);
        final DialogData dialogEntity = builder.build();
        // Session id and status come from the intent and are attached unchanged to the view event
        // and to whichever click event fires later.
        final String sessionId = getIntent().getStringExtra("KEY_DIALOG_SESSION_ID");
        final String status = getIntent().getStringExtra("KEY_DIALOG_STATUS");
        JsonObject viewParams = new JsonObject();
        viewParams.addProperty("session_id", sessionId);
        viewParams.addProperty("session_status", status);
        ChatBotTracker.getInstance().track("shopee_assistant_floating_bubble_exit_confirmation_view", viewParams);
        // The failure path and every success path both clear closeTipShowing before finishing.
        ResultCallback listener = new ResultCallback() {
            @Override
            public final void onFailure(int action) {
                ChatBotManager.getInstance().closeTipShowing = false;
                finish();
            }

            @Override
            public final void onSuccess(@NonNull Object dialogAction) {
                // The dialog action must be an Integer; 1 is confirm, 0 cancel, anything else is
                // tracked as an exit click.
                int action = (int) dialogAction;
                if (action == 1) {
                    ChatBotPresenter mPresenter = ChatBotManager.getInstance().presenter;
                    if (mPresenter != null) {
                        ChatLocalCacheEntity localCacheEntity = mPresenter.getLocalCache(
                                mPresenter.currentSessionKey);
                        // Closing directly happens when there is no network, no cached session, or
                        // feedback was already shown; otherwise the feedback flow runs once and
                        // marks itself shown.
                        if (mPresenter.network == null || localCacheEntity == null ||
                                localCacheEntity.getShowFeedback()) {
                            ChatBubbleView bubbleView = mPresenter.viewHolder.view;
                            if (bubbleView != null) {
                                ChatBubbleView.Callback callback = bubbleView.callback;
                                if (callback != null) {
                                    // The bubble view's callback is cast to ChatBotManager, so it
                                    // must be that type here, and the close goes through that
                                    // manager's presenter.
                                    ChatBotPresenter presenter = ((ChatBotManager) callback).presenter;
                                    if (presenter != null) {
                                        presenter.close();
                                    }
                                }
                            }
                        } else {
                            // Marking feedback shown first means a second confirm for this session
                            // takes the direct close path above.
                            localCacheEntity.setShowFeedback(true);
                            localCacheEntity.setShow(false);
                            mPresenter.refreshBubble();
                            ChatBotNetwork networkImpl = mPresenter.network;
                            String postBody = localCacheEntity.getSessionKey();
                            TaskCallback uiCallback = new TaskCallback();
                            // The feedback request carrying the session key is only submitted when
                            // an executor exists; the local state changes below happen either way.
                            if (networkImpl.executor != null) {
                                networkImpl.executor.execute(
                                        new ShowFeedbackTask.Request(postBody),
                                        uiCallback);
                            }
                            // Status 40: the session has ended and the feedback page can be opened
                            if (mPresenter.viewHolder.view != null && localCacheEntity.getStatus() == 40) {
                                mPresenter.viewHolder.view.openFeedback(
                                        localCacheEntity.getChatKey(),
                                        localCacheEntity.getSessionId(),
                                        "user",
                                        localCacheEntity.getChatbotSessionId(),
                                        localCacheEntity.getEntry(),
                                        "redirectBridge",
                                        localCacheEntity.getWithResloved() != null ?
                                                localCacheEntity.getWithResloved() : false,
                                        true,
                                        localCacheEntity.getEntryPoint(),
                                        localCacheEntity.getRatingChangeable() == null ?
                                                false :
                                                localCacheEntity.getRatingChangeable());
                            }
                            // Status, hidden bubble and feedback flag are saved together after all
                            // changes, and listeners are then told the new status, 50.
                            localCacheEntity.setStatus(50);
                            mPresenter.bubbleShowing = false;
                            ChatBotManager.getInstance().getCacheManager().save(EnvUtils.getCacheKey(), localCacheEntity);
                            mPresenter.onSessionStatusChanged(localCacheEntity.getSessionId(),
                                    localCacheEntity.getStatus());
                        }
                    }
                    JsonObject clickParams = new JsonObject();
                    clickParams.addProperty("session_id", sessionId);
                    clickParams.addProperty("session_status", status);
                    ChatBotTracker.getInstance().track(
                            "shopee_assistant_floating_bubble_exit_confirmation_confirm_click", clickParams);
                } else if (action == 0) {
                    JsonObject clickParams = new JsonObject();
                    clickParams.addProperty("session_id", sessionId);
                    clickParams.addProperty("session_status", status);
                    ChatBotTracker.getInstance().track(
                            "shopee_assistant_floating_bubble_exit_confirmation_cancel_click", clickParams);
                } else {
                    JsonObject clickParams = new JsonObject();
                    clickParams.addProperty("session_id", sessionId);
                    clickParams.addProperty("session_status", status);
                    ChatBotTracker.getInstance().track(
                            "shopee_assistant_floating_bubble_exit_confirmation_exit_click", clickParams);
                }
                ChatBotManager.getInstance().closeTipShowing = false;
                finish();
            }
        };
        // The builder receives the dialog's texts and two wrappers around the same listener, one
        // for button presses and one for cancellation.
        g.b materialDialogBuilder = new g.b(this);
        materialDialogBuilder.b = dialogEntity.title;
        materialDialogBuilder.n = dialogEntity.negativeText;
        materialDialogBuilder.l = dialogEntity.positiveText;
        materialDialogBuilder.x = dialogEntity.neutralText;
        materialDialogBuilder.i = -14474461;
        materialDialogBuilder.W = true;
        materialDialogBuilder.t = new CloseTipButtonCallback(listener);
        materialDialogBuilder.G = new CloseTipCancelListener(listener);
        materialDialogBuilder.b(dialogEntity.content);
        materialDialogBuilder.m();
    }

    private void openRNFeedback() {
        // Opens the feedback page by page name with its parameters taken from intent extras.
        String startActivity = "LIVE_CHAT_FEEDBACK_DIALOG";
        NavigationPath path = NavigationPath.fromPage(startActivity);
        String chatKey = getIntent().getStringExtra("KEY_RN_CHAT_KEY");
        String sessionId = getIntent().getStringExtra("KEY_RN_SESSION_ID");
        String endBy = getIntent().getStringExtra("KEY_RN_END_BY");
        String chatSessionId = getIntent().getStringExtra("KEY_RN_CHAT_BOT_SESSION_ID");
        String entry = getIntent().getStringExtra("KEY_RN_ENTRY");
        String func = getIntent().getStringExtra("KEY_RN_FUNC");
        // Missing boolean extras default to false; missing string extras are passed on as null.
        boolean withResloved = getIntent().getBooleanExtra("KEY_RN_WITH_RESLOVED", false);
        String entryPoint = getIntent().getStringExtra("KEY_RN_ENTRY_POINT");
        boolean ratingChangeable = getIntent().getBooleanExtra("KEY_RATING_CHANGE_ABLE", false);
        // The fourth and ninth arguments are fixed values that do not come from the intent.
        RNPageParams pageParams = new RNPageParams(
                chatKey,
                sessionId,
                endBy,
                "#0000007F",
                chatSessionId,
                entry,
                func,
                withResloved,
                3,
                entryPoint,
                ratingChangeable);
        JsonObject reactParams = pageParams.toJsonObject();
        SdkManager.instance.navigator.push(this, path, reactParams);
        // As in openChatUrl, the proxy finishes as soon as the page is pushed.
        finish();
    }
}
