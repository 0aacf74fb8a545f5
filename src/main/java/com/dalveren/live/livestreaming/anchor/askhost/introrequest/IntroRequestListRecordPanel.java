/*
 * A dialog panel whose session id, unique id and anchor flag are set as plain fields by
 * newInstance rather than passed as fragment arguments. It is shown through showDialog, which
 * passes straight on to show.
 */
package com.dalveren.live.livestreaming.anchor.askhost.introrequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;


/** The streamer's panel of the viewers' requests to introduce a product, for the session. */
public class IntroRequestListRecordPanel extends DialogFragment {
    long sessionId;
    String uniqueId;
    boolean isAnchor;

    public static IntroRequestListRecordPanel newInstance(long sessionId, String uniqueId, boolean isAnchor, Object extra) {
        IntroRequestListRecordPanel panel = new IntroRequestListRecordPanel();
        panel.sessionId = sessionId;
        panel.uniqueId = uniqueId;
        panel.isAnchor = isAnchor;
        return panel;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated. It is a vertical LinearLayout whose only
        // child is a TextView titled from a string resource.
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(list.getContext());
        title.setText(ResourceUtils.getString(R.string.live_streaming_bottom_intro_request));
        list.addView(title);
        return list;
    }
}
