/*
 * Checks that the human and head segmentation functions still count as prepared when the native
 * library is absent. After checkSetupModel, each function's native wrapper must also stay
 * uninitialised.
 */
package com.dalveren.sz.mediasdk.medianative.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Human and head segmentation without the MMU library: counted as prepared, no model path, nothing loaded. */
@RunWith(RobolectricTestRunner.class)
public class SSZSegmentFunctionTest {

    @Test
    public void withoutTheMMULibrarySegmentationIsSkipped() {
        SSZHumanSegmentFunction human = new SSZHumanSegmentFunction();
        assertFalse(human.isSupportSegment());
        assertTrue(human.isPrepared());
        assertEquals("", human.getModelPath());
        // The human function is set up with false and the head function with true, so both flag
        // values are covered. In both cases the native object must report isInit false.
        human.checkSetupModel("1001", false);
        assertFalse(human.getMediaNativeHumanSegment().isInit());

        SSZHeadSegmentFunction head = new SSZHeadSegmentFunction();
        assertTrue(head.isPrepared());
        head.checkSetupModel("1001", true);
        assertFalse(head.getMediaNativeHeadSegment().isInit());
    }
}
