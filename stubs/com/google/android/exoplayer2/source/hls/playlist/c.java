/*
 * Stand-in for an obfuscated runnable of the player SDK (no class of this name in ExoPlayer's
 * published libraries): case 21 ends a shared player handle's life once no business player observes
 * it, releasing its engine view and dropping it from the registry; case 19 ends an edit page's
 * enhance run, dropping the image processor's one-run option "mute_toast".
 */
package com.google.android.exoplayer2.source.hls.playlist;

import android.content.Context;

import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel;
import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor;
import com.dalveren.sz.player.singlton.PlayerHandle;
import com.dalveren.sz.player.singlton.PlayerRegistry;

public final class c implements Runnable {
    private final PlayerHandle handle;
    private final EditImageProcessor processor;
    private final int kind;

    public c(PlayerHandle handle, Context context, int kind) {
        this.handle = handle;
        this.processor = null;
        this.kind = kind;
    }

    public c(SSZEditPageViewModel viewModel, EditImageProcessor processor, int kind) {
        this.handle = null;
        this.processor = processor;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 19) {
            processor.getExtras().remove("mute_toast");
        }
        if (kind == 21) {
            if (handle.observers.isEmpty() && PlayerRegistry.handles.get(handle.id) == handle) {
                PlayerRegistry.handles.remove(handle.id);
                handle.detach();
                handle.player.release();
            }
        }
    }
}
