/*
 * Exercises how FrameDropManager ranks frames, picks a drop strategy from the cached video amount
 * and frame count, spaces priority drops over a GOP, and drops whole GOPs. It also covers the
 * drop-ratio window of SZNetworkChecker. The strategy is chosen by checkVideoCacheDropStatus, then
 * updateBufferStatus sets the drops per GOP. After that, isDropFrameByPriority or isDropGop answer
 * for each frame, so the tests call them in that order.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameDropManagerTest {

    private static BufferData h264(int... bytes) {
        // Prefixes the bytes with a four-byte 00 00 00 01 start code, so h264(0x41, 0x88) builds
        // 00 00 00 01 41 88.
        byte[] frame = new byte[bytes.length + 4];
        frame[3] = 1;
        for (int i = 0; i < bytes.length; i++) {
            frame[i + 4] = (byte) bytes[i];
        }
        return new BufferData(frame, 0, frame.length, 0, 0, BufferData.TYPE_VIDEO, 0);
    }

    @Test
    public void ranksH264FramesByWhatDependsOnThem() {
        FrameDropManager manager = new FrameDropManager();
        assertEquals(FrameDropManager.FRAME_PRIORITY_HIGH, manager.getFramePriority(h264(0x67, 0x42, 0x00)));
        assertEquals(FrameDropManager.FRAME_PRIORITY_HIGH, manager.getFramePriority(h264(0x65, 0x88)));
        // reference I slice (slice_type 7), reference P slice (5), non-reference B slice (6)
        assertEquals(FrameDropManager.FRAME_PRIORITY_MEDIUM, manager.getFramePriority(h264(0x41, 0x88)));
        assertEquals(FrameDropManager.FRAME_PRIORITY_LOW, manager.getFramePriority(h264(0x41, 0x98)));
        assertEquals(FrameDropManager.FRAME_PRIORITY_LOWEST, manager.getFramePriority(h264(0x01, 0x9C)));
    }

    @Test
    public void cacheThresholdsPickTheDropLevel() {
        FrameDropManager few = new FrameDropManager();
        // 8000 with 74 frames leaves dropping off, while 6000 with 100 frames turns it on, so here
        // the frame count decides even though the first value is larger.
        few.checkVideoCacheDropStatus(8000, 74);
        assertEquals(FrameDropManager.DROP_STRATEGY_NONE, few.getCurrentDropStrategy());

        FrameDropManager busy = new FrameDropManager();
        busy.checkVideoCacheDropStatus(6000, 100);
        assertEquals(FrameDropManager.DROP_STRATEGY_NON_REF, busy.getCurrentDropStrategy());
        // gop 60 at 30 fps: 7 drops a GOP, one every 2000 / 7 + 1 ms of dts
        busy.updateBufferStatus(6000, 60, 30);
        // 60 frames at 30 fps make a 2000 ms GOP, which is why 2000 is divided by the per-GOP drop
        // count.
        assertEquals(0, busy.smoothDivideDiffIntoFuture());
        assertEquals(286, busy.getTargetDropInterval());
        // Drops are spaced by dts: 1000 drops, 1100 is only 100 ms later and is kept, and 1300 is
        // 300 ms after the last drop, past 286, so it drops.
        assertTrue(busy.isDropFrameByPriority(FrameDropManager.FRAME_PRIORITY_LOWEST, 1000));
        assertFalse(busy.isDropFrameByPriority(FrameDropManager.FRAME_PRIORITY_LOWEST, 1100));
        assertTrue(busy.isDropFrameByPriority(FrameDropManager.FRAME_PRIORITY_LOWEST, 1300));
        // A LOW frame is kept even 700 ms after the last drop, so under the non-reference strategy
        // the interval alone does not decide.
        assertFalse(busy.isDropFrameByPriority(FrameDropManager.FRAME_PRIORITY_LOW, 2000));

        // the cache drained to a fifth of the busy time: dropping stops and does not restart at once
        busy.updateBufferStatus(1000, 60, 30);
        assertEquals(FrameDropManager.DROP_STRATEGY_NONE, busy.getCurrentDropStrategy());
        // Even values well above the earlier trigger leave dropping off right after it stopped.
        busy.checkVideoCacheDropStatus(9000, 300);
        assertEquals(FrameDropManager.DROP_STRATEGY_NONE, busy.getCurrentDropStrategy());
    }

    @Test
    public void aLowerDropTargetCapsEveryQueuedGop() {
        FrameDropManager busy = new FrameDropManager();
        busy.checkVideoCacheDropStatus(6000, 100);
        busy.updateBufferStatus(6000, 60, 30);
        // all 20 queued GOP targets of 7 capped at 3: the next GOP drops one every 2000 / 3 + 1 ms
        busy.decreaseTargetDropFuture(3);
        // Capping the queued targets at 3 changes the next GOP's spacing from 286 to 2000 / 3 + 1
        // = 667 ms.
        assertEquals(0, busy.smoothDivideDiffIntoFuture());
        assertEquals(667, busy.getTargetDropInterval());
    }

    @Test
    public void gopDroppingFollowsTheShareOfCacheOverTheLimit() {
        FrameDropManager manager = new FrameDropManager();
        // Applies a drop config through JSON before the cache check, after which the 40000 / 1000
        // cache yields GOP dropping.
        manager.updateDropFrameConfig("{\"dropframe\":{\"dropEncodedStrategy\":7}}");
        manager.checkVideoCacheDropStatus(40000, 1000);
        assertEquals(FrameDropManager.DROP_STRATEGY_GOP, manager.getCurrentDropStrategy());
        manager.updateBufferStatus(40000, 60, 30);
        // A one-element array is passed on every call, so isDropGop can carry a counter from one
        // call to the next.
        int[] run = {0};
        // 3/4 of the cache is over 10 s: three GOPs dropped, the fourth kept
        assertTrue(manager.isDropGop(40000, run));
        assertTrue(manager.isDropGop(40000, run));
        assertTrue(manager.isDropGop(40000, run));
        assertFalse(manager.isDropGop(40000, run));
    }

    @Test
    public void networkCheckerFlagsAHighDropRatioOnceAWindowFills() {
        SZNetworkChecker checker = new SZNetworkChecker("{\"networkCheck\":{\"cacheInfoSize\":2,\"dropRatioLimit\":0.25}}");
        // With cacheInfoSize 2, one entry does not fill the window, so there is no verdict yet.
        assertFalse(checker.checkByDropInfo(1, 10));
        // window 5 of 20 dropped: not over the limit, and the window starts again
        assertFalse(checker.checkByDropInfo(5, 20));
        // A new window starts with this entry, and the next call fills it and is flagged.
        assertFalse(checker.checkByDropInfo(8, 30));
        assertTrue(checker.checkByDropInfo(12, 40));
    }
}
