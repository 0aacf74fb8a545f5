/*
 * Shows the session's product bag as a dialog whose only view is a title with the product count,
 * and tracks whether it is on screen. newInstance copies the session's values into fields that
 * onCreateView then reads. isOpen turns true in onStart and false in onDismiss.
 */
package com.dalveren.live.livestreaming.feature.panel.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.util.ResourceUtils;

/** The streamer's product panel for the session: the bag's products; {@link #isOpen} while it shows. */
public class AnchorProductPanelFragment3 extends DialogFragment {
    public boolean isOpen;
    long sessionId;
    String uniqueId;
    int mode;
    String entranceSource;
    int productCount;

    /**
     * Sets the fields directly on the new instance instead of through a Bundle.
     */
    public static AnchorProductPanelFragment3 newInstance(long sessionId, String uniqueId, int mode, String entranceSource,
                                                          int productCount, Object tab, Object extra) {
        AnchorProductPanelFragment3 panel = new AnchorProductPanelFragment3();
        panel.sessionId = sessionId;
        panel.uniqueId = uniqueId;
        panel.mode = mode;
        panel.entranceSource = entranceSource;
        panel.productCount = productCount;
        return panel;
    }

    public void showPanel(FragmentManager manager, String tag, boolean animate) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        // For a count of 3, the title reads the bag label followed by " (3)".
        title.setText(ResourceUtils.getString(R.string.live_streaming_bottom_item_bag) + " (" + productCount + ")");
        return title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, so it is true once the dialog is showing, and again after each restart.
        isOpen = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared after super.onDismiss, whether the user closed the dialog or code dismissed it.
        isOpen = false;
    }
}
