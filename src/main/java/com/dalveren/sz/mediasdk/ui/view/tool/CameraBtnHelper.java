package com.dalveren.sz.mediasdk.ui.view.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.ui.view.RecordProgressBar;
import com.dalveren.sz.mediasdk.ui.view.RecordProgressController;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The take page's record button row: the record container with its progress, the delete button
 * and the Next button. The row hides while a tool's panel is shown.
 */
public class CameraBtnHelper implements IToolComponent {
    public final ViewGroup recordContainer;
    public final View anchorView;
    public final ImageView deleteIcon;
    public final TextView deleteText;
    public final ViewGroup root;
    public CameraNextBtn nextBtn;
    public float heightPercent;
    public RecordProgressBar progressBar;
    public RecordProgressController progressController;
    public SSZMediaCameraConfig cameraConfig;
    public ToolWrapper toolWrapper;

    public CameraBtnHelper(ViewGroup root) {
        this.root = root;
        recordContainer = root.findViewById(R.id.fl_record_container);
        anchorView = root.findViewById(R.id.record_anchor);
        deleteIcon = root.findViewById(R.id.iv_delete);
        deleteText = root.findViewById(R.id.tv_delete);
        nextBtn = root.findViewById(R.id.camera_next_btn);
    }

    /** The Next button becomes the one with the id; the other is hidden. */
    public void switchNextButton(int id) {
        CameraNextBtn button = root.findViewById(id);
        if (button == null || button == nextBtn) {
            return;
        }
        if (nextBtn != null) {
            nextBtn.setVisibility(View.GONE);
        }
        button.setVisibility(View.VISIBLE);
        nextBtn = button;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    @Override
    public void onTogglePanelChange(int panel, boolean show) {
        recordContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
