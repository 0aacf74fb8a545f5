/*
 * Checks that an MMS image processor refuses to compress until it is initialized, then compresses
 * a solid red 400x200 bitmap into a file in the app's cache directory. The request pairs the
 * in-memory source bitmap, with no source path, with the output settings. The response code is
 * read before and after init, and the written file is decoded back to check its size.
 */
package com.dalveren.sz.mediasdk.image.mms;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dalveren.sz.mediasdk.image.ImageOutRequest;
import com.dalveren.sz.mediasdk.image.ImageProcessRequest;
import com.dalveren.sz.mediasdk.image.ImageProcessResponse;
import com.dalveren.sz.mediasdk.image.bean.ImageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MmsImageProcessorTest {

    /** Before init every operation is refused; after it a bitmap is scaled into its target file as a JPEG. */
    @Test
    public void compressWritesTheScaledImageOnlyOnceInitialized() throws Exception {
        MmsImageProcessor processor = new MmsImageProcessor();
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "compressed.jpg");
        ImageOutRequest out = new ImageOutRequest(200, 200, 0, 0, 200, 100, 2L, 90, 0L,
                target.getAbsolutePath(), false, 0);
        ImageProcessRequest request = new ImageProcessRequest(null, source, out);

        // The same request is expected to come back with this code while the processor has not
        // been initialized.
        assertEquals(-9998, processor.compress("test", request).getCode());

        processor.init(new ImageConfig(0));
        ImageProcessResponse response = processor.compress("test", request);
        // The response and the file are read only after release, so the test also expects them to
        // outlive the processor.
        processor.release();

        // The response message is shown only when the code isn't 0.
        assertEquals(response.getMsg(), 0, response.getCode());
        byte[] data = Files.readAllBytes(target.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The 400x200 source is expected to come out at 200x100: half on each side, which keeps
        // its 2:1 ratio.
        assertEquals(200, written.getWidth());
        assertEquals(100, written.getHeight());
    }
}
