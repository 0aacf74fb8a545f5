/*
 * Draws a sticker's view into a full-quality PNG in the job's sticker folder, then builds a
 * StickerCompressEntity for that file. The entity is filled through place and stored both in the
 * edit layer's map, keyed by the sticker, and in the media's render entity.
 * StickerCompressRefreshTask calls place on its own when a rendered sticker has only moved, so
 * place must set every placement field before it computes the corners.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity;
import com.dalveren.sz.mediasdk.ui.view.edit.EditLayer;
import com.dalveren.sz.mediasdk.util.StickerMaskPathUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Renders a sticker of the edit layer the first time it is updated: its view is drawn into a PNG
 * in the job's sticker folder, and the sticker's {@link StickerCompressEntity} (that file and the
 * sticker's place in the video) is kept by the layer and with its media's render entity.
 */
public class StickerCompressTask implements Runnable {
    private final StickerVm stickerVm;
    private final EditLayer editLayer;

    /** Runs on the manager's thread. */
    public StickerCompressTask(StickerCompressManager manager, StickerVm stickerVm, EditLayer editLayer) {
        this.stickerVm = stickerVm;
        this.editLayer = editLayer;
    }

    @Override
    public void run() {
        View view = stickerVm.getStickerView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not laid out gets
        // no file and no entity.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // Dashes are dropped from the id, so the same sticker always maps to the same file; the
        // false append flag overwrites it.
        String name = stickerVm.objectId.replace("-", "") + "_mask.png";
        File file = new File(StickerMaskPathUtils.getStickerDir(editLayer.getJobId()), name);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write deletes the partial file and returns before anything is stored, so
            // the layer keeps its earlier entity.
            Logger2.error("StickerCompressTask", "render failed " + e);
            file.delete();
            return;
        } finally {
            // Runs on both paths, whether the PNG was written or abandoned.
            bitmap.recycle();
        }
        StickerCompressEntity entity = new StickerCompressEntity(file.getPath());
        // The sticker's view model now points at the new file as well.
        stickerVm.coverCachePath = file.getPath();
        place(entity, stickerVm, editLayer);
        // Replaces any earlier entity for this sticker in the layer's map.
        editLayer.getStickerCompressEntitys().put(stickerVm, entity);
        if (editLayer.entity != null) {
            MediaRenderEntity renderEntity = editLayer.entity.getMediaRenderEntity();
            renderEntity.removeStickerCompressEntity(stickerVm);
            renderEntity.addStickerCompressEntity(entity);
            if (stickerVm instanceof TextEditInfo) {
                renderEntity.setUseTextState(1);
            } else {
                renderEntity.setUseStickerState(1);
            }
        }
    }

    /** The sticker's place, size, turn and edits in the layer's video area, with its corners. */
    public static void place(StickerCompressEntity entity, StickerVm vm, EditLayer editLayer) {
        entity.setStickerVm(vm);
        entity.setStickerId(vm.id);
        // Pivots, scale and angle come straight from the view model; the parent size comes from
        // the layer's container.
        entity.setPivotCenterXPos(vm.pivotXPos);
        entity.setPivotCenterYPos(vm.pivotYPos);
        entity.setScale(vm.scale);
        entity.setRotate(vm.angle);
        entity.setVideoParentWidth(editLayer.getContainerWidth());
        entity.setVideoParentHeight(editLayer.getContainerHeight());
        View view = vm.getStickerView();
        // Without a view the size fields keep their old values, which are 0 on a fresh entity, so
        // the corners collapse to the centre.
        if (view != null) {
            entity.setStickerWidth(view.getMeasuredWidth());
            entity.setStickerHeight(view.getMeasuredHeight());
        }
        entity.setMoveTime(vm.moveTime);
        entity.setRotateTime(vm.rotateTime);
        entity.setResizeTime(vm.resizeTime);
        entity.setAccumulate(vm.accumulate);
        if (vm instanceof TextEditInfo) {
            entity.setText(((TextEditInfo) vm).getText());
        }
        // Last, because it reads every field set above.
        entity.calculationPoints();
    }
}
