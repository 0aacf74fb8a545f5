package com.dalveren.sz.ffmpeg;

import android.media.MediaFormat;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.MediaSdkSoLoader;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Native demuxer whose methods mirror android.media.MediaExtractor.
 */
public class FfmpegExtractor{

    /**
     * Empty, so reflection failures in getTrackFormat leave no trace.
     */
    public static void printStackTrace(Exception e) {
    }

    static {
        // Loads the native library before native_setup runs in the constructor.
        MediaSdkSoLoader.load();
    }

    private long mNativeContext;  // accessed by native methods

    /**
     * Creates the native context; release() frees it explicitly.
     */
    public FfmpegExtractor() {
        native_setup();
    }
    /**
     * Extract data from the specified location.
     *
     * @param path the path of the file, or the http URL of the stream
     *
     * @throws IOException if the file cannot be accessed
     */
    public final void setDataSource(@NonNull String path)
            throws IOException {
        nativeSetDataSource(path);
    }

    private final native void nativeSetDataSource(@NonNull String path)
            throws IOException;

    /**
     * Count the number of tracks found in the data source.
     */
    public final native int getTrackCount();

    /**
     * Get the track format at the specified index, or null if it cannot be built.
     */
    public MediaFormat getTrackFormat(int index) {
        // The native map becomes MediaFormat's internal mMap by reflection instead of being copied
        // key by key. If the field is missing or cannot be set, callers get null.
        Map<String,Object> format = getTrackFormatNative(index);
        MediaFormat nativeMediaFormat = new MediaFormat();
        try {
            Class<MediaFormat> formatClass = (Class<MediaFormat>) nativeMediaFormat.getClass();
            Field mapField = formatClass.getDeclaredField("mMap");
            // Needed because mMap is not public on MediaFormat.
            mapField.setAccessible(true);
            mapField.set(nativeMediaFormat,format);
        } catch (Exception e) {
            printStackTrace(e);
            return null;
        }
        return nativeMediaFormat;
    }

    private native Map<String, Object> getTrackFormatNative(int index);

    /**
     * Subsequent calls to {@link #readSampleData}, {@link #getSampleTrackIndex} and
     * {@link #getSampleTime} only retrieve information for the subset of tracks
     * selected.
     */
    public native void selectTrack(int index);

    /**
     * Removes the track at the given index from the selected tracks.
     */
    public native void unselectTrack(int index);

    /**
     * If possible, seek to a sync sample at or before the specified time
     */
    public static final int SEEK_TO_PREVIOUS_SYNC = 0;

    /**
     * Advance to the next sample. Returns false if no more sample data
     * is available (end of stream).
     */
    public native boolean advance();

    /**
     * Retrieve the current encoded sample and store it in the byte buffer
     * starting at the given offset. Returns the sample size.
     */
    public native int readSampleData(@NonNull ByteBuffer byteBuf, int offset);

    /**
     * Returns the track index the current sample originates from.
     */
    public native int getSampleTrackIndex();

    /**
     * Returns the current sample's presentation time.
     */
    public native long getSampleTime();

    @IntDef(
            flag = true,
            value = {
                    SAMPLE_FLAG_SYNC,
                    SAMPLE_FLAG_ENCRYPTED,
                    SAMPLE_FLAG_PARTIAL_FRAME })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleFlag {}

    /**
     * Returns the current sample's size in byte.
     */
    public native long getSampleSize();

    /**
     * Returns the current sample's flags.
     */
    @SampleFlag
    public native int getSampleFlags();
    /**
     * Flags are bits and may be combined, as the flag=true IntDef allows: 1 | 4 = 5 is a sync
     * sample holding a partial frame.
     */
    public static final int SAMPLE_FLAG_SYNC         = 1;

    public static final int SAMPLE_FLAG_ENCRYPTED    = 2;
    /**
     * This indicates that the sample provided has only a partial frame.
     */
    public static final int SAMPLE_FLAG_PARTIAL_FRAME     = 4;

    /**
     * mode is a SeekMode value.
     */
    public native void seekTo(long timeUs, int mode);

    /**
     * These values are not bits: FRAME = 3 equals BYTE | ANY, so they cannot be combined. SeekMode
     * lists only SEEK_TO_PREVIOUS_SYNC.
     */
    public static final int SEEK_TO_FLAG_BYTE = 1;
    public static final int SEEK_TO_FLAG_ANY = 2;
    public static final int SEEK_TO_FLAG_FRAME = 3;

    @IntDef({
            SEEK_TO_PREVIOUS_SYNC,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeekMode {}

    private final native void native_setup();
    private static final native void native_init();

    public final native void release();

    private final native void native_finalize();

    /**
     * Runs native_finalize when the collector reclaims an instance.
     */
    @Override
    public void finalize() {
        native_finalize();
    }
}
