package com.dalveren.live.livestreaming.feature.moderator.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.view.AnchorViewCallback;
import com.dalveren.live.livestreaming.util.ResourceUtils;

/** The streamer's moderator settings, opened once at a time. */
public class ModeratorSettingDialog extends DialogFragment {
    public static boolean hasShown;
    public AnchorViewCallback anchorView;

    public void showDialog(FragmentManager manager, String tag) {
        if (!hasShown) {
            hasShown = true;
            show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setText(ResourceUtils.getString(R.string.live_streaming_bottom_moderator));
        return title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hasShown = false;
    }
}
