/*
 * Shows a list of media folders in a popup, one text row per folder, each with its media count.
 * The folders list is kept in step with the adapter's rows, so a tapped row's position picks out
 * its folder. bindCursor reads folders from cursor rows, and setFolders takes a ready list plus a
 * label for the first row. Both refill through show. A tap closes the popup first and then reports
 * the position and folder to folderSelectListener.
 */
package com.dalveren.sz.mediasdk.ui.view.folderwindow;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's folder list, dropped below the title: each folder with its media count; a tap chooses
 * the folder and closes the list. The first folder (every folder) shows under the page's title.
 */
public class FolderPopupWindow extends PopupWindow {
    /**
     * Set directly by the caller. While it is null, a tap only closes the popup.
     */
    public OnFolderSelectListener folderSelectListener;
    /**
     * Index i describes the adapter's row i. show rebuilds both together.
     */
    private final List<SSZLocalMediaFolder> folders = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private String allTitle;

    public interface OnFolderSelectListener {
        void onFolderSelected(int position, SSZLocalMediaFolder folder);

        void onFolderChecked(SSZLocalMediaFolder folder);
    }

    public FolderPopupWindow(Context context, boolean focusable, boolean dark, int height) {
        super(context);
        ListView list = new ListView(context);
        list.setBackgroundResource(R.color.media_sdk_album_bg);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is closed before the listener runs.
            dismiss();
            if (folderSelectListener != null) {
                folderSelectListener.onFolderSelected(position, folders.get(position));
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of 0 or less means wrap content.
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusable);
        setOutsideTouchable(true);
        // Outside touches can dismiss the popup. The transparent background drawable is what lets
        // a PopupWindow react to them.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Lists the folders of the cursor's rows. */
    public void bindCursor(Cursor cursor) {
        List<SSZLocalMediaFolder> list = new ArrayList<>();
        // Walks every row. For an empty cursor, moveToFirst fails and isAfterLast is already true,
        // so the list stays empty.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            list.add(SSZLocalMediaFolder.valueOf(cursor));
        }
        // Rewinds the cursor so a later reader starts from its first row.
        cursor.moveToFirst();
        show(list);
    }

    public void setFolders(ArrayList<SSZLocalMediaFolder> list, String allTitle) {
        // The label is kept, so later bindCursor calls still use it for the first row.
        this.allTitle = allTitle;
        show(list);
    }

    private void show(List<SSZLocalMediaFolder> list) {
        folders.clear();
        folders.addAll(list);
        adapter.clear();
        for (int i = 0; i < folders.size(); i++) {
            SSZLocalMediaFolder folder = folders.get(i);
            // Only the first row takes the label, and only when it is non-empty. For example, with
            // label "All", a first folder "Camera" holding 12 items reads "All (12)", and the next
            // row reads "Screenshots (3)".
            String name = i == 0 && !TextUtils.isEmpty(allTitle) ? allTitle : folder.getName();
            adapter.add(name + " (" + folder.getCount() + ")");
        }
    }

    /**
     * Returns the first folder whose name equals the given one, or null if none does.
     * TextUtils.equals makes a null name match a null folder name.
     */
    public SSZLocalMediaFolder findFolder(String name) {
        for (SSZLocalMediaFolder folder : folders) {
            if (TextUtils.equals(folder.getName(), name)) {
                return folder;
            }
        }
        return null;
    }

    /** Lays the list out again at the window's size. */
    public void updateLayout() {
        getContentView().requestLayout();
    }
}
