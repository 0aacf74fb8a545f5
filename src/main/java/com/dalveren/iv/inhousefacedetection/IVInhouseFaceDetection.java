package com.dalveren.iv.inhousefacedetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;

/**
 * In-house face detection for the liveness checks: turns NV21 camera frames into bitmaps and
 * finds the faces in them with the platform's face detector, which needs no downloaded model.
 */
public class IVInhouseFaceDetection {

    private static final int MAX_FACES = 5;

    public IVInhouseFaceDetection(Context context, String modelPath) {
    }

    /** The platform detector is built in, so there is no model to download. */
    public boolean loadModels(long[] downloadIds) {
        return true;
    }

    public Bitmap convertYuvToBitmap(byte[] bytes, int width, int height, int rotation) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(bytes, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public SparseArray<Face> detect(Bitmap frame) {
        SparseArray<Face> faces = new SparseArray<>();
        if (frame == null) {
            return faces;
        }
        // The platform detector takes RGB_565 bitmaps of even width.
        Bitmap rgb = frame.copy(Bitmap.Config.RGB_565, false);
        if (rgb.getWidth() % 2 != 0) {
            rgb = Bitmap.createBitmap(rgb, 0, 0, rgb.getWidth() - 1, rgb.getHeight());
        }
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(rgb.getWidth(), rgb.getHeight(), MAX_FACES).findFaces(rgb, found);
        for (int i = 0; i < count; i++) {
            PointF mid = new PointF();
            found[i].getMidPoint(mid);
            faces.put(i, new Face(mid, found[i].eyesDistance()));
        }
        return faces;
    }
}
