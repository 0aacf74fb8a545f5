/*
 * Stand-in for an obfuscated runnable that no published library holds: kind 11 shows a menu entry's
 * new state on the edit page (the enhance menu once enhance took effect).
 */
package com.google.android.exoplayer2.video;

import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel;
import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity;

public final class j implements Runnable {
    private final SSZEditPageViewModel viewModel;
    private final SSZMenuEntity menu;
    private final int kind;

    public j(SSZEditPageViewModel viewModel, SSZMenuEntity menu, int kind) {
        this.viewModel = viewModel;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            viewModel.updateMenuState(menu);
        }
    }
}
