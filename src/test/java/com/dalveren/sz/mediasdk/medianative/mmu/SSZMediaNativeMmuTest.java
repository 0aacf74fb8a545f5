/*
 * Calls each native algorithm wrapper (head segmentation, human segmentation and face detection)
 * on a 4x4 frame while the native library is absent. It checks their fallback answers: a mask size
 * of zero, false from every segment call, zero faces from the detector, and no init.
 */
package com.dalveren.sz.mediasdk.medianative.mmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.dalveren.sz.mediasdk.medianative.base.SSZMediaHeadLocation;
import com.dalveren.sz.mediasdk.medianative.base.SSZMediaHumanLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** The MMU library is not on this machine: the algorithm wrappers answer their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SSZMediaNativeMmuTest {

    @Test
    public void segmentationAndFaceDetectionAnswerNothingWithoutTheLibrary() {
        // Both buffers hold 16 bytes, matching the 4x4 size passed alongside them. The mask is
        // allocated direct, so its memory lies outside the Java heap.
        ByteBuffer mask = ByteBuffer.allocateDirect(16);
        byte[] frame = new byte[16];

        SSZMediaNativeHeadSegment head = new SSZMediaNativeHeadSegment();
        assertEquals(0, head.getMaskSize());
        assertFalse(head.imageHeadSegment(frame, 4, 4, 0, 1, mask, new SSZMediaHeadLocation()));
        assertFalse(head.videoHeadSegment(frame, 4, 4, 0, 1, mask, new SSZMediaHeadLocation()));

        SSZMediaNativeHumanSegment human = new SSZMediaNativeHumanSegment();
        assertEquals(0, human.getMaskSize());
        assertFalse(human.imageSegment(frame, 4, 4, 0, 1, mask, new SSZMediaHumanLocation()));

        SSZMediaNativeFaceDetector detector = new SSZMediaNativeFaceDetector();
        assertEquals(0, detector.detectFrameByBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 4, 4, 0));
        assertFalse(detector.isInit());
        // releaseSelf is called on a detector that never initialised, and it must return without
        // throwing.
        detector.releaseSelf();
    }
}
