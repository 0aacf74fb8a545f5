package com.dalveren.app.ui.notification.actionbox;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.app.ui.notification.ActionBoxPresenter;
import com.dalveren.app.ui.notification.NotiActivityResultHandler;
import com.dalveren.app.ui.notification.NotiEventTracker;
import com.dalveren.br.R;
import com.dalveren.impression.ImpressionTracker;
import com.google.gson.JsonObject;

/**
 * The page-based notification view: it names the folder and tab of its page id, and tracks one
 * impression of the page once it is shown.
 */
public class ActionBoxView extends LinearLayout {
    /** The view's presenter: refreshes the page when a screen opened from it returns. */
    public class Presenter {
        public NotiActivityResultHandler resultHandler = data -> refresh();

        public void destroy() {
            resultHandler = null;
        }
    }

    public final String pageId;
    public ImpressionTracker impressionTracker;
    private final Presenter presenter = new Presenter();
    private TextView pageLabel;

    public ActionBoxView(Context context, String pageId) {
        super(context);
        this.pageId = pageId;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        pageLabel = new TextView(getContext());
        pageLabel.setId(R.id.action_box_page_label);
        addView(pageLabel);
        refresh();
        impressionTracker = new ImpressionTracker(this, () -> {
            JsonObject params = new JsonObject();
            params.addProperty("page_id", pageId);
            new NotiEventTracker().track("noti_page_impression", params);
        });
    }

    public void refresh() {
        String tab = ActionBoxPresenter.getTabName(pageId);
        String folder = ActionBoxPresenter.getFolderName(pageId);
        pageLabel.setText(tab.isEmpty() ? folder : folder + " / " + tab);
    }

    public Presenter getPresenter() {
        return presenter;
    }
}
