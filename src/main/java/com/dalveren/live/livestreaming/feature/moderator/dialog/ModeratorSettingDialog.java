/*
 * Shows the streamer's moderators in a dialog. Creating the view wires the title's back tap to
 * dismiss, finds the state text and the list, and then starts the load, so both fields are set
 * before any result can arrive. Results come back through the repository's callbacks and are
 * posted through the state view before they change the list or the text. A static flag stops a
 * second showDialog from stacking another copy until the shown one is destroyed.
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.view.AnchorViewCallback;
import com.dalveren.live.livestreaming.feature.moderator.dialog.bean.ModeratorSettingBean;
import com.dalveren.live.livestreaming.feature.moderator.dialog.repository.AnchorModeratorSettingRepository;
import com.dalveren.live.livestreaming.feature.moderator.dialog.view.CommonTitleLayout;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import kotlin.Unit;

/**
 * The streamer's moderator settings, opened once at a time: a title bar whose back closes it, what moderators
 * may do, and the streamer's moderators from the live server ({@code GET /live/moderator/setting}); while they
 * load it says so, and a failed load says that.
 */
public class ModeratorSettingDialog extends DialogFragment {
    /**
     * Shared by every instance: it is set when showDialog shows a dialog and cleared in onDestroy,
     * so any showDialog call in between does nothing.
     */
    public static boolean hasShown;
    public AnchorViewCallback anchorView;
    public TextView stateView;
    public LinearLayout moderatorList;

    public void showDialog(FragmentManager manager, String tag) {
        if (!hasShown) {
            hasShown = true;
            show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_streaming_dialog_moderator_setting, container, false);
        CommonTitleLayout title = root.findViewById(R.id.moderator_title);
        title.setTitle(ResourceUtils.getString(R.string.live_streaming_bottom_moderator));
        // Back only dismisses the dialog; the static flag is cleared later, when the fragment is
        // destroyed.
        title.setBackClickListener(v -> dismiss());
        stateView = root.findViewById(R.id.tv_moderator_state);
        moderatorList = root.findViewById(R.id.ll_moderators);
        // Runs after stateView and moderatorList are found, because both callbacks write to them.
        loadSettings();
        return root;
    }

    public void loadSettings() {
        // With no server URL no request is made, and the state text shows the same text as a
        // failed load.
        if (LiveWrapperConstants.serverUrl() == null) {
            stateView.setText(R.string.live_streaming_host_cic_preview_exception1);
            return;
        }
        stateView.setText(R.string.live_streaming_product_loading);
        // View.post runs each result on the UI thread through the state view, whichever thread the
        // repository calls back on.
        final View view = stateView;
        // Each load uses a new repository with its own LiveData. The lambdas return Unit because
        // the repository takes Kotlin functions.
        new AnchorModeratorSettingRepository(new MutableLiveData<>()).loadSettings(setting -> {
            view.post(() -> showModerators(setting));
            return Unit.INSTANCE;
        }, e -> {
            view.post(() -> stateView.setText(R.string.live_streaming_host_cic_preview_exception1));
            return Unit.INSTANCE;
        });
    }

    /** The moderators, one row each; none says so. */
    public void showModerators(ModeratorSettingBean setting) {
        moderatorList.removeAllViews();
        // A null or empty list leaves the state text visible and sets it to the empty message; the
        // old rows have already been removed.
        if (setting.getModerators() == null || setting.getModerators().isEmpty()) {
            stateView.setText(R.string.live_streaming_moderator_empty);
            return;
        }
        stateView.setVisibility(View.GONE);
        for (ModeratorSettingBean.Moderator moderator : setting.getModerators()) {
            TextView row = new TextView(moderatorList.getContext());
            row.setText(moderator.getNickname());
            row.setTextColor(0xFFFFFFFF);
            // The padding is in raw pixels: 12 above and 12 below each row.
            row.setPadding(0, 12, 0, 12);
            moderatorList.addView(row);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so that the next showDialog can show the dialog again.
        hasShown = false;
    }
}
