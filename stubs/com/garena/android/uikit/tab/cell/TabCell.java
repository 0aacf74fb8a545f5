// Stand-in for the Garena UI kit's tab cell (com.garena.android.uikit.tab.cell.TabCell), which no registry
// serves: the page of one tab, a vertical layout told when its tab shows and hides and when it goes.
package com.garena.android.uikit.tab.cell;

import android.content.Context;
import android.widget.LinearLayout;

public class TabCell extends LinearLayout {
    public TabCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
