/*
 * Tests the camera controller on a host without the engine's native library, so its native handle
 * is null unless a test installs a RecordingGorribal. The shared listener appends each metric's
 * type and payload to two parallel lists and counts jank callbacks. Tests read payloads back as
 * protobuf wire format through decode and field, going into nested messages by field number. Each
 * test configures a controller with initWithConfig before it registers the listener, then drives
 * reports directly, through capture calls or through the performance listener the engine was
 * given.
 */
package com.dalveren.sz.sspcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dalveren.sz.sargeras.camera.SSPCameraGorribal;
import com.dalveren.sz.sargeras.camera.data.SSPCameraMediaFrame;
import com.dalveren.sz.sargeras.camera.data.SSPCameraPerformanceMetricListener;
import com.dalveren.sz.sargeras.event.SSPESargerasMetricStats;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SSPCameraControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * metricTypes.get(i) is the type of the payload in metrics.get(i); both lists are appended
     * together in onMetric.
     */
    private final List<Integer> metricTypes = new ArrayList<>();
    private final List<byte[]> metrics = new ArrayList<>();
    /**
     * Counts onJankOccur calls; it is separate from metricTypes because jank callbacks also arrive
     * when metrics are off.
     */
    private int janks;

    private final SSPCameraEventListener listener = new SSPCameraEventListener() {
        @Override
        public void onCaptureOutput(byte[] data) {
        }

        @Override
        public void onMetric(int type, byte[] data) {
            metricTypes.add(type);
            metrics.add(data);
        }

        @Override
        public void onJankOccur() {
            janks++;
        }
    };

    /**
     * The engine's native side as far as the controller reads it back: its stats and the
     * performance listener it is handed (the Sargeras library itself is not on this host).
     */
    private static class RecordingGorribal extends SSPCameraGorribal {
        /**
         * Holds the listener the controller registers on the engine, so a test can call
         * onPerformanceMetric as the native side would.
         */
        SSPCameraPerformanceMetricListener performanceListener;
        /**
         * Returned as it is by imageStats; it stays null unless a test sets it.
         */
        SSPESargerasMetricStats.Image image;
        /**
         * Used as the capture duration of every Performance that performanceStats builds, whatever
         * the event type.
         */
        int captureDuration;

        @Override
        public void setPerformanceMetricListener(SSPCameraPerformanceMetricListener metricListener) {
            performanceListener = metricListener;
        }

        @Override
        public SSPESargerasMetricStats.Image imageStats() {
            return image;
        }

        @Override
        public SSPESargerasMetricStats.Performance performanceStats(int type) {
            return performance(type, captureDuration);
        }
    }

    private static SSPCameraConfig.SSPCameraConfigBuilder config() {
        return SSPCameraConfig.SSPCameraConfigBuilder.newBuilder();
    }

    /**
     * Sets only the event type and capture duration; the nested parts such as the jank and
     * business parameters keep whatever the Performance constructor gives them.
     */
    private static SSPESargerasMetricStats.Performance performance(int eventType, long captureDuration) {
        SSPESargerasMetricStats.Performance performance = new SSPESargerasMetricStats.Performance();
        performance.eventType = eventType;
        performance.captureDuration = captureDuration;
        return performance;
    }

    /** Field number to the values of that field, as read from protobuf wire format. */
    private static Map<Integer, List<Object>> decode(byte[] data) throws IOException {
        Map<Integer, List<Object>> fields = new HashMap<>();
        CodedInputStream in = CodedInputStream.newInstance(data);
        // readTag returns 0 at the end of the input, which ends the loop.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            Object value;
            // Varints are read as long, so ints and booleans compare as Long (true becomes 1L).
            // Fixed64 is read as a double and fixed32 as a float. Length-delimited values stay raw
            // bytes, and a nested message among them can be passed back into decode.
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT:
                    value = in.readInt64();
                    break;
                case WireFormat.WIRETYPE_FIXED64:
                    value = in.readDouble();
                    break;
                case WireFormat.WIRETYPE_FIXED32:
                    value = in.readFloat();
                    break;
                default:
                    value = in.readByteArray();
            }
            // A field seen more than once keeps all its values in wire order.
            fields.computeIfAbsent(WireFormat.getTagFieldNumber(tag), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static Object field(Map<Integer, List<Object>> fields, int number) {
        // Takes the first value. An absent field makes fields.get return null and this line throw,
        // so tests that check for absence call get on the map themselves.
        return fields.get(number).get(0);
    }

    @Test
    public void withoutTheEngineLibraryTheControllerRunsNoCameraAndAnswersDefaults() {
        SSPCameraController controller = new SSPCameraController(app);
        // The engine library cannot load here, so the controller starts with no native handle.
        assertNull(controller.mGorribalNative);
        controller.initWithConfig(config().build());
        controller.registerEventListener(listener);
        controller.setCameraPreview(new SSPCameraView(app));

        // With no engine, these capture and record calls must return without throwing.
        controller.startCapture();
        controller.switchCamera();
        controller.startRecord(new SSPCameraRecordConfig(), true);

        assertFalse(controller.onPause());
        assertNull(controller.takePicture());
        // Each query answers a fixed default instead of asking the engine: position 0, flash mode
        // -1, filter id -1, an empty ability array, no focus modes and a maximum zoom of 1.0.
        assertEquals(0, controller.getCameraDevicePosition());
        assertEquals(-1, controller.getFlashLightMode());
        assertEquals(-1, controller.addFilter("f", "path", false, false));
        assertEquals(0, controller.getPackageAbilities("p").length);
        assertTrue(controller.getSupportedFocusModes().isEmpty());
        assertEquals(1.0f, controller.getZoomRange().max, 0f);
        assertTrue(SSPCameraController.getSupportedCaptureSizes(app, 1).isEmpty());
        controller.free();
        // Neither these calls nor free produce any metric when there is no engine.
        assertTrue(metricTypes.isEmpty());
    }

    @Test
    public void previewReportCarriesThePerformanceEventAndBusinessParameters() throws IOException {
        SSPCameraController controller = new SSPCameraController(app);
        // Jank metrics are switched on, so the type 2 event below is reported.
        controller.initWithConfig(config().withDisableJankMetric(false).build());
        controller.registerEventListener(listener);
        SSPESargerasMetricStats.Performance jank = performance(2, 40);
        jank.bussinessParam = new SSPESargerasMetricStats.BussinessParam();
        jank.bussinessParam.sessionId = "session-1";
        jank.bussinessParam.useMakeup = true;
        jank.lowFps = new SSPESargerasMetricStats.LowFps();
        jank.lowFps.avgFrameTime = 16.9;

        controller.performanceStatsMetric(jank);

        // One report is sent, with type 90003.
        assertEquals(List.of(90003), metricTypes);
        Map<Integer, List<Object>> preview = decode(metrics.get(0));
        // No preview was set, and preview field 6 holds the text "0*0".
        assertArrayEquals("0*0".getBytes(), (byte[]) field(preview, 6));
        // Field 13 carries the performance message as bytes: field 1 is the event type 2 and field
        // 2 is the capture duration 40.
        Map<Integer, List<Object>> performance = decode((byte[]) field(preview, 13));
        assertEquals(2L, field(performance, 1));
        assertEquals(40L, field(performance, 2));
        // Field 3 of the performance message holds the business parameters. The session id is
        // field 1, useMakeup true is the varint 1L in field 7, and field 5 is written as 0L.
        Map<Integer, List<Object>> business = decode((byte[]) field(performance, 3));
        assertArrayEquals("session-1".getBytes(), (byte[]) field(business, 1));
        assertEquals(1L, field(business, 7));
        assertEquals(0L, field(business, 5));
        // avgFrameTime 16.9 arrives as 16L in field 4 of the message in field 6, so the double is
        // truncated, not rounded.
        assertEquals(16L, field(decode((byte[]) field(performance, 6)), 4));
    }

    @Test
    public void performanceReportsFollowTheMetricSwitches() {
        SSPCameraController controller = new SSPCameraController(app);
        // Only the frame lag monitor is switched on here, not the jank metric.
        controller.initWithConfig(config().withDisableFrameLagMonitor(false).build());
        controller.registerEventListener(listener);

        // Event types 2, 1 and 5 send nothing with this config, and neither does type 0 with a
        // capture duration of 0. Type 0 with a duration of 40 sends one report.
        controller.performanceStatsMetric(performance(2, 40));
        controller.performanceStatsMetric(performance(1, 40));
        controller.performanceStatsMetric(performance(5, 40));
        controller.performanceStatsMetric(performance(0, 0));
        assertTrue(metricTypes.isEmpty());
        controller.performanceStatsMetric(performance(0, 40));
        assertEquals(1, metricTypes.size());

        // A second config is refused until the controller stops: metrics stay on.
        controller.initWithConfig(config().withEnableMetric(false).withDisableFrameLagMonitor(false).build());
        controller.performanceStatsMetric(performance(0, 40));
        // The refused config left metrics enabled, so the next type 0 event is reported as well.
        assertEquals(2, metricTypes.size());

        // A separate controller made with metrics off sends nothing from its image or record
        // reports.
        SSPCameraController disabled = new SSPCameraController(app);
        disabled.initWithConfig(config().withEnableMetric(false).build());
        disabled.registerEventListener(listener);
        disabled.imageStatsMetric();
        disabled.recordStatsMetric();
        assertEquals(2, metricTypes.size());
    }

    @Test
    public void imageAndRecordReportsTruncateCostsAndKeepOneEntryPerEncode() throws IOException {
        SSPCameraController controller = new SSPCameraController(app);
        RecordingGorribal gorribal = new RecordingGorribal();
        gorribal.image = new SSPESargerasMetricStats.Image();
        gorribal.image.dumpTakeCosstime.avg = 12.9;
        // Installing the recording engine means imageStats and performanceStats answer from the
        // test's fields instead of the absent library.
        controller.mGorribalNative = gorribal;
        controller.initWithConfig(config().withAudioCaptureChannels(1).build());
        controller.registerEventListener(listener);

        controller.imageStatsMetric();
        controller.recordStatsMetric();

        // The image report has type 90004 and the record report has type 90008, in the order they
        // were called.
        assertEquals(List.of(90004, 90008), metricTypes);
        Map<Integer, List<Object>> image = decode(metrics.get(0));
        // dumpTakeCosstime.avg 12.9 becomes 12 in field 10, truncated like the frame time above.
        assertEquals(12L, field(image, 10));
        // Field 3, then its field 1, holds attributes. Field 1 is 44100, a value this test does
        // not configure, and field 3 is the configured channel count 1.
        Map<Integer, List<Object>> attr = decode((byte[]) field(decode((byte[]) field(image, 3)), 1));
        assertEquals(44100L, field(attr, 1));
        assertEquals(1L, field(attr, 3));
        Map<Integer, List<Object>> record = decode(metrics.get(1));
        // The record report has no field 10.
        assertNull(record.get(10));
        // Its field 11 holds a message whose field 4 is "0*0", as no preview was set.
        assertArrayEquals("0*0".getBytes(), (byte[]) field(decode((byte[]) field(record, 11)), 4));
    }

    @Test
    public void captureStatesGateRecordingAndReportTheEndOfCaptureOnce() {
        SSPCameraController controller = new SSPCameraController(app);
        RecordingGorribal gorribal = new RecordingGorribal();
        // Every performanceStats answer will carry a capture duration of 30, so the end-of-capture
        // report passes the non-zero duration check seen in the switch test.
        gorribal.captureDuration = 30;
        controller.mGorribalNative = gorribal;
        controller.initWithConfig(config().withDisableFrameLagMonitor(false).build());
        controller.registerEventListener(listener);

        // Starting capture before a preview is set sends nothing.
        controller.startCapture();
        assertTrue(metricTypes.isEmpty());
        controller.setCameraPreview(new SSPCameraView(app));
        controller.startCapture();
        controller.startRecord(new SSPCameraRecordConfig(), true);
        // Recording: stopCapture is refused but the end-of-capture report goes out, once.
        controller.stopCapture();
        assertEquals(1, metricTypes.size());
        controller.stopRecord();
        // After recording stops, a second stopCapture sends no second report.
        controller.stopCapture();
        assertEquals(1, metricTypes.size());
        // A resumed capture re-arms the report.
        assertTrue(controller.onResume());
        controller.stopCapture();
        // The capture resumed by onResume ends with a new report.
        assertEquals(2, metricTypes.size());
    }

    @Test
    public void aFailedClientResumeBlocksLifecycleResumes() {
        SSPCameraController controller = new SSPCameraController(app);
        controller.initWithConfig(config().build());
        // With no engine, pause returns false, and the following onResume also returns false. A
        // resume call, though it returns false itself, lets the next onResume return true.
        assertFalse(controller.pause());
        assertFalse(controller.onResume());
        assertFalse(controller.resume());
        assertTrue(controller.onResume());
    }

    @Test
    public void janksAreToldEvenWithMetricsOff() {
        SSPCameraController controller = new SSPCameraController(app);
        RecordingGorribal gorribal = new RecordingGorribal();
        controller.mGorribalNative = gorribal;
        // Metrics are off, but the performance listener is still registered on the engine.
        controller.initWithConfig(config().withEnableMetric(false).build());
        controller.registerEventListener(listener);

        SSPESargerasMetricStats.Performance jank = performance(2, 40);
        jank.jank.jankType = 1;
        // A Performance with jankType 1 counts as a jank. The same object sent again with jankType
        // 0 does not, so janks ends at 1 and no metric is sent.
        gorribal.performanceListener.onPerformanceMetric(jank);
        jank.jank.jankType = 0;
        gorribal.performanceListener.onPerformanceMetric(jank);

        assertEquals(1, janks);
        assertTrue(metricTypes.isEmpty());
    }

    @Test
    public void freeingAControllerThatWasNeverInitialisedReportsNothing() {
        SSPCameraController controller = new SSPCameraController(app);
        // The controller has an engine and a listener but no config; free sends nothing in that
        // state.
        controller.mGorribalNative = new RecordingGorribal();
        controller.registerEventListener(listener);

        controller.free();

        assertTrue(metricTypes.isEmpty());
    }

    @Test
    public void floatSamplesFromTheMicrophoneReachTheEngineWhileRecording() throws InterruptedException {
        SSPCameraController controller = new SSPCameraController(app);
        // Counted down by the first onAudioRecordSamplesReady call, which can arrive off the test
        // thread.
        CountDownLatch samples = new CountDownLatch(1);
        controller.mGorribalNative = new RecordingGorribal() {
            @Override
            public void onAudioRecordSamplesReady(SSPCameraMediaFrame frame) {
                samples.countDown();
            }
        };
        SSPCameraConfig.SSPCameraConfigBuilder floatAudio = config().withEnableAudioRecord(true);
        // sampleFormat is set directly on the builder's field before build.
        floatAudio.sampleFormat = 2;
        controller.initWithConfig(floatAudio.build());
        controller.setCameraPreview(new SSPCameraView(app));
        controller.startCapture();
        controller.startRecord(new SSPCameraRecordConfig(), true);
        try {
            // Waits up to ten seconds for the first audio frame. free runs in the finally block,
            // so recording stops even when the wait fails.
            assertTrue(samples.await(10, TimeUnit.SECONDS));
        } finally {
            controller.free();
        }
    }
}
