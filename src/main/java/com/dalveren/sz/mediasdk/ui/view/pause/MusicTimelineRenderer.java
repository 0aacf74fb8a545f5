/*
 * Draws the timeline as 60 bars that follow the loudness of the part of the music used in
 * recording. The loudness is decoded from the file on one shared background thread. It is kept in
 * a static map per music, trim start and duration, so later renderers draw it at once. Until it
 * arrives, every bar is drawn at its minimum height. When a drag ends, the music player seeks to
 * the matching time in the file.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The timeline with music: the loudness of the music's used part (from its trim start, as long as
 * the timeline) as bars, read from the file off the main thread and kept per music. A drag that
 * ends seeks the music player to the selected time.
 */
public class MusicTimelineRenderer extends TimelineRenderer {

    private static final String TAG = "MusicTimelineRenderer";
    static final int LEVEL_COUNT = 60;
    /**
     * Shared by all instances and used under its own lock, because the loader thread writes to it
     * while init reads it.
     */
    private static final Map<String, float[]> LEVELS = new HashMap<>();
    /**
     * A single thread, so decodes run one at a time in the order they are asked for.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private final SSZPauseTimelineView view;
    private final String hashKey;
    private final String musicFilePath;
    private final long maxDurationMillis;
    private final long trimStartTime;
    private final PauseAudioController pauseAudioController;
    private float[] levels;
    private float barWidth;
    private float minBarHeight;

    public MusicTimelineRenderer(Context context, SSZPauseTimelineView view, String hashKey, String musicFilePath,
                                 long maxDurationMillis, long trimStartTime, long recordedDurationMillis,
                                 long currentSelectedTimeMillis, float recordedProgress, float currentProgress,
                                 PauseAudioController pauseAudioController) {
        super(context);
        this.view = view;
        this.hashKey = hashKey;
        this.musicFilePath = musicFilePath;
        this.maxDurationMillis = maxDurationMillis;
        this.trimStartTime = trimStartTime;
        this.pauseAudioController = pauseAudioController;
    }

    @Override
    public void init() {
        barWidth = dpToPx(2);
        minBarHeight = dpToPx(2);
        halfTrackHeight = dpToPx(16);
        // The cache key is the hash key, or the file path when that is empty, plus the trim start
        // and the duration. For example, "abc:2000:15000".
        final String key = (TextUtils.isEmpty(hashKey) ? musicFilePath : hashKey) + ":" + trimStartTime + ":" + maxDurationMillis;
        synchronized (LEVELS) {
            levels = LEVELS.get(key);
        }
        // Nothing is loaded when the levels are already cached or there is no file to read.
        if (levels != null || TextUtils.isEmpty(musicFilePath)) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                float[] read = null;
                try {
                    read = readLevels(musicFilePath, trimStartTime, maxDurationMillis, LEVEL_COUNT);
                } catch (Throwable e) {
                    Logger2.d(TAG, "fail to read music levels", e);
                }
                // A failed or empty read caches nothing, so the next init tries again.
                if (read == null) {
                    return;
                }
                synchronized (LEVELS) {
                    LEVELS.put(key, read);
                }
                levels = read;
                // Asks for a redraw from the loader thread so the bars pick up the new levels.
                view.postInvalidate();
            }
        });
    }

    @Override
    public void drawTimeline(Canvas canvas, boolean basePass, float centerY, Paint paint) {
        // Reads the field once so that a load finishing midway through cannot change the levels
        // during one draw.
        float[] current = levels;
        float left = getNonDrawingTimelineLeft() + barWidth / 2;
        // Spreads the 60 bar centers from half a bar past the left edge to half a bar before the
        // end of the track.
        float step = (trackWidth() - barWidth) / (LEVEL_COUNT - 1);
        paint.setColor(basePass ? BASE_COLOR : TRACK_COLOR);
        for (int i = 0; i < LEVEL_COUNT; i++) {
            float level = current == null ? 0 : current[i];
            // Level 1 fills the full track height of 32 dp. Level 0, or no levels yet, still draws
            // a 2 dp bar.
            float half = Math.max(minBarHeight, level * halfTrackHeight * 2) / 2;
            float x = left + step * i;
            canvas.drawRoundRect(x - barWidth / 2, centerY - half, x + barWidth / 2, centerY + half, barWidth / 2, barWidth / 2, paint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, float progress, long selectedTimeMillis) {
        int action = event.getActionMasked();
        if (shouldControlPlayer && pauseAudioController != null
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Seeks only when the finger lifts or the gesture is cancelled, and only if the
            // inherited shouldControlPlayer flag is set. The selected time is measured from the
            // trim start: for example, a trim start of 2000 ms and a selection of 4500 ms seek to
            // 6500 ms.
            pauseAudioController.onSeekTo(trimStartTime + selectedTimeMillis, true);
        }
    }

    /**
     * Decodes the audio from startMillis for durationMillis and returns the loudness (RMS) of each
     * of count equal stretches, the loudest as 1; null when the file has no audio track.
     */
    static float[] readLevels(String path, long startMillis, long durationMillis, int count) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Uses the first audio track and stops looking once one is found.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                }
            }
            if (format == null || durationMillis <= 0) {
                return null;
            }
            // Seeking to the sync point before the start can decode earlier audio. That audio is
            // dropped later by the offset check.
            extractor.seekTo(startMillis * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            double[] sums = new double[count];
            long[] samples = new long[count];
            long endUs = (startMillis + durationMillis) * 1000;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        long time = extractor.getSampleTime();
                        // Input ends at the end of the file or at the first sample past the
                        // window. Decoding then continues until the end-of-stream flag comes back
                        // out.
                        if (size < 0 || time > endUs) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    long offsetMillis = info.presentationTimeUs / 1000 - startMillis;
                    if (buffer != null && info.size > 0 && offsetMillis >= 0 && offsetMillis < durationMillis) {
                        // Each output buffer is counted in the stretch where it starts. For
                        // example, with 15000 ms and 60 stretches, an offset of 7400 ms lands in
                        // stretch 7400 × 60 / 15000, which is 29.
                        int index = (int) (offsetMillis * count / durationMillis);
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        // Reads the decoded data as 16-bit samples in native byte order.
                        // Interleaved channels are all summed into the same stretch.
                        ShortBuffer pcm = buffer.order(ByteOrder.nativeOrder()).asShortBuffer();
                        while (pcm.hasRemaining()) {
                            short sample = pcm.get();
                            sums[index] += sample * sample;
                            samples[index]++;
                        }
                    }
                    codec.releaseOutputBuffer(out, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            float[] levels = new float[count];
            float loudest = 0;
            for (int i = 0; i < count; i++) {
                // A stretch with no samples counts as silent. The others get the root mean square
                // of their samples.
                levels[i] = samples[i] == 0 ? 0 : (float) Math.sqrt(sums[i] / samples[i]);
                loudest = Math.max(loudest, levels[i]);
            }
            // Divides every level by the loudest one, so the loudest becomes 1. If all are silent,
            // the levels stay 0 and nothing is divided.
            for (int i = 0; loudest > 0 && i < count; i++) {
                levels[i] /= loudest;
            }
            return levels;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }
}
