/*
 * Tests the MmsImageProcessor native module the way React calls it. ReactHost creates the module
 * by name, and call runs a method with a callback and returns its answer as a string: JSON on
 * success, "reject:" followed by a message on failure. writePng writes a source image that is red
 * on its left half and blue on its right into the cache; decode reads an output file back. The
 * tests cover crop, fill, check, getInfo and compress, as well as remove deleting a result.
 */
package com.dalveren.sz.mmsimageprocessor;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dalveren.app.react.ReactHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MmsImageProcessorModuleTest {
    private final ReactHost host = new ReactHost();
    private final MmsImageProcessorModule module = host.nativeModule("MmsImageProcessor");

    /** A PNG, red on its left half and blue on its right. */
    private static String writePng(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Worked: for an 80×40 image, columns 0 to 39 are red and columns 40 to 79 are blue.
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
        }
        File file = File.createTempFile("source", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            // The options are passed through, so the caller's instance gets outMimeType filled in.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Test
    public void cropWritesTheTargetRatioFromTheOrientationInTheOutputType() throws Exception {
        // Worked: a 1:1 square cut from 80×40 is 40×40; scaling to maxWidth 20 halves it to 20×20,
        // and its centre pixel comes from the blue half.
        String source = writePng(80, 40);
        // A square from the end (right, blue) half, as a JPEG, scaled down to at most 20 wide.
        String answer = call(a -> module.crop(7, "{\"filePath\": \"" + source + "\", \"maxWidth\": 20,"
                + " \"targetRatio\": {\"widthFactor\": 1, \"heightFactor\": 1}, \"orientation\": 34,"
                + " \"outputOptions\": {\"imageType\": 2, \"quality\": 90}}", a));
        JSONObject response = new JSONObject(answer);
        assertEquals(0, response.getInt("code"));
        File target = new File(response.getString("targetPath"));
        // imageType 2 produces a JPEG, which the test sees in both the .jpg suffix and the decoded
        // MIME type.
        assertTrue(target.getPath().endsWith(".jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        Bitmap output = decode(target.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(20, output.getWidth());
        assertEquals(20, output.getHeight());
        int pixel = output.getPixel(10, 10);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        // The reported fileSize equals the written file's length in bytes.
        assertEquals(target.length(), response.getJSONObject("imageData").getLong("fileSize"));

        call(a -> module.remove(target.getPath(), a));
        assertFalse(target.exists());
    }

    @Test
    public void fillPadsTheWholeImageToTheRatioInTheRequestsColor() throws Exception {
        // Worked: padding 80×40 to 1:1 gives 80×80. The image fills rows 0 to 39 and the fill
        // color fills rows 40 to 79, so (40, 60) is green. PNG is lossless, so the colors compare
        // exactly.
        String source = writePng(80, 40);
        JSONObject response = new JSONObject(call(a -> module.fill(7, "{\"filePath\": \"" + source + "\","
                + " \"targetRatio\": {\"widthFactor\": 1, \"heightFactor\": 1}, \"orientation\": 12,"
                + " \"color\": " + Color.GREEN + "}", a)));
        Bitmap output = decode(response.getString("targetPath"), new BitmapFactory.Options());
        // The source's PNG type is kept; the image sits at the top, the color below it.
        assertEquals(1, response.getJSONObject("imageData").getInt("imageType"));
        assertEquals(80, output.getWidth());
        assertEquals(80, output.getHeight());
        assertEquals(Color.RED, output.getPixel(10, 10));
        assertEquals(Color.BLUE, output.getPixel(70, 30));
        assertEquals(Color.GREEN, output.getPixel(40, 60));
    }

    @Test
    public void checkRejectsWhatBreaksTheLimitsAndCallsWithoutAValidBizIdOrRatio() throws Exception {
        String source = writePng(80, 40);
        String path = "{\"filePath\": \"" + source + "\"";
        // The source passes when its limits sit exactly at its own size: it is 80 wide with a 2:1
        // ratio, against maxWidth 80 and minRatio 2:1.
        JSONObject info = new JSONObject(call(a -> module.check(7, path + ", \"imageType\": 3, \"maxWidth\": 80,"
                + " \"minRatio\": {\"widthFactor\": 2, \"heightFactor\": 1}}", a)));
        assertEquals(80, info.getJSONObject("imageData").getInt("width"));
        // imageType 2 rejects this PNG, while 3 in the call above accepts it.
        assertEquals("reject:imageType is not allowed.", call(a -> module.check(7, path + ", \"imageType\": 2}", a)));
        assertEquals("reject:width is less than minWidth.", call(a -> module.check(7, path + ", \"minWidth\": 81}", a)));
        // maxRatio 3:2 is 1.5, below the source's 2.0.
        assertEquals("reject:ratio is more than maxRatio.",
                call(a -> module.check(7, path + ", \"maxRatio\": {\"widthFactor\": 3, \"heightFactor\": 2}}", a)));
        assertEquals("reject:invalid bizId: 0", call(a -> module.getInfo(0, source, a)));
        // A crop with no targetRatio is rejected.
        assertEquals("reject:targetRatio is invalid.", call(a -> module.crop(7, path + "}", a)));
        // At this source's 2:1 shape, a width of 40 means a height of 20, which is under minHeight
        // 30.
        assertEquals("reject:the size range is invalid.",
                call(a -> module.compress(7, path + ", \"maxWidth\": 40, \"minHeight\": 30}", a)));
    }
}
