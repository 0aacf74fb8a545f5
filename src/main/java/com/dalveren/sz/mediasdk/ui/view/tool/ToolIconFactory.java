package com.dalveren.sz.mediasdk.ui.view.tool;

import android.content.Context;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.SSZSubToolItemView;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IMediaToolPanel;

/**
 * Makes the take page's tool items: each tool type's icon, title and tap. A tap opens the tool's
 * panel on the page's tool panel (magic, beauty, pause, filter, duet layout, speed), flips the
 * camera, or turns the tool on or off (timer, flash, enhance, record sound).
 */
public class ToolIconFactory {

    public final Context context;
    public ToolWrapper toolWrapper;

    public ToolIconFactory(Context context) {
        this.context = context;
    }

    /** A new item for the tool type shown in the modes, or null for a type with no item. */
    public SSZSubToolItemView createToolIcon(int toolType, int supportMode) {
        SSZSubToolItemView item = new SSZSubToolItemView(context);
        if (!setupIcon(item, toolType, supportMode)) {
            return null;
        }
        return item;
    }

    public boolean setupMagicIcon(SSZSubToolItemView item, int supportMode) {
        return setupIcon(item, 1, supportMode);
    }

    public void setupBeautyIcon(SSZSubToolItemView item, int supportMode) {
        setupIcon(item, 2, supportMode);
    }

    public void setupTimerIcon(SSZSubToolItemView item, int supportMode) {
        setupIcon(item, 4, supportMode);
    }

    public boolean setupSpeedIcon(SSZSubToolItemView item, int supportMode) {
        return setupIcon(item, 5, supportMode);
    }

    public boolean setupPauseIcon(SSZSubToolItemView item, int supportMode) {
        return setupIcon(item, 8, supportMode);
    }

    public void setupFilterIcon(SSZSubToolItemView item, int supportMode) {
        setupIcon(item, 10, supportMode);
    }

    public boolean setupDuetLayoutIcon(SSZSubToolItemView item, int supportMode) {
        return setupIcon(item, 100, supportMode);
    }

    public boolean setupRecordSoundIcon(SSZSubToolItemView item, int supportMode) {
        return setupIcon(item, 101, supportMode);
    }

    /**
     * Gives the item the tool's picture, title and tap; false (the item untouched) for a tool type
     * with no item or modes that hold neither camera mode (1 photo, 2 video).
     */
    public boolean setupIcon(SSZSubToolItemView item, int toolType, int supportMode) {
        int icon;
        int title;
        switch (toolType) {
            case 1: icon = R.drawable.media_sdk_ic_magic_new; title = R.string.media_sdk_btn_name_magic; break;
            case 2: icon = R.drawable.media_sdk_ic_tool_beauty; title = R.string.media_sdk_btn_name_beauty; break;
            case 4: icon = R.drawable.media_sdk_ic_tool_timer; title = R.string.media_sdk_btn_name_timer; break;
            case 5: icon = R.drawable.media_sdk_ic_tool_speed; title = R.string.media_sdk_btn_name_speed; break;
            case 6: icon = R.drawable.media_sdk_ic_tool_flip; title = R.string.media_sdk_btn_name_flip; break;
            case 7: icon = R.drawable.media_sdk_ic_tool_flash; title = R.string.media_sdk_btn_name_flash; break;
            case 8: icon = R.drawable.media_sdk_ic_tool_pause; title = R.string.media_sdk_btn_name_pause; break;
            case 10: icon = R.drawable.media_sdk_ic_tool_filter; title = R.string.media_sdk_btn_name_filter; break;
            case 11: icon = R.drawable.media_sdk_ic_tool_enhance; title = R.string.media_sdk_btn_name_enhance; break;
            case 100: icon = R.drawable.media_sdk_ic_tool_duet_layout; title = R.string.media_sdk_btn_name_duet_layout; break;
            case 101: icon = R.drawable.media_sdk_ic_tool_record_sound; title = R.string.media_sdk_btn_name_record_sound; break;
            default: return false;
        }
        if ((supportMode & 3) == 0) {
            return false;
        }
        item.setIcon(AppCompatResources.getDrawable(context, icon));
        item.setTitle(context.getString(title));
        item.setToolType(toolType);
        item.setSupportMode(supportMode);
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(new ToolClickListener(this, toolType));
        return true;
    }

    /** A tap on a tool's item. */
    public static final class ToolClickListener implements View.OnClickListener {
        private final ToolIconFactory factory;
        private final int toolType;

        public ToolClickListener(ToolIconFactory factory, int toolType) {
            this.factory = factory;
            this.toolType = toolType;
        }

        @Override
        public void onClick(View view) {
            ToolWrapper wrapper = factory.toolWrapper;
            if (wrapper == null) {
                return;
            }
            IMediaToolPanel panel = wrapper.toolPanel;
            switch (toolType) {
                case 1: panel.showMagicPanel(); break;
                case 2: panel.showBeautyPanel(); break;
                case 5:
                    view.setSelected(!view.isSelected());
                    panel.setSpeedPanelVisible(view.isSelected());
                    break;
                case 6: wrapper.switchCamera(); break;
                case 8: panel.showPausePanel(); break;
                case 10: panel.showFilterPanel(); break;
                case 100: panel.showDuetLayoutPanel(); break;
                default:
                    // Timer, flash, enhance and record sound are turned on or off.
                    view.setSelected(!view.isSelected());
                    break;
            }
        }
    }
}
