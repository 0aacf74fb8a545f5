/*
 * Answers whether the device's AVC or HEVC codecs can handle a frame size, and for encoding also a
 * frame rate. It reads the capabilities of the default decoder and encoder for each type once and
 * caches them in static fields. Each public check first calls LoadCodecInfoIfNeeded and then
 * checks the cached capability for the chosen codec. Codec id 0 selects AVC and any other value
 * selects HEVC. IsSizeSupported takes the size and codec id from a media file through
 * SSPEditorMediaStream and applies the decoder check. A missing capability gives false plus a log
 * line.
 */
package com.dalveren.sz.sspeditor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

import java.io.IOException;

@Keep
public class SSPEditorCodecUtils {
    private static final String TAG = "SSPEditorCodecUtils";

    /**
     * These start as null and are filled lazily; they stay null if that codec type could not be
     * created or queried.
     */
    private static MediaCodecInfo.CodecCapabilities avcDecoderCodecCap = null;
    private static MediaCodecInfo.CodecCapabilities hevcDecoderCodecCap = null;
    private static MediaCodecInfo.CodecCapabilities avcEncoderCodecCap = null;
    private static MediaCodecInfo.CodecCapabilities hevcEncoderCodecCap = null;

    public static IAFz3z perfEntry;

    /**
     * check if the decode size is supported
     */
    public static boolean IsDecodeSizeSupported(int codec, int width, int height) {
        IAFz3z perfEntry2 = perfEntry;
        if (perfEntry2 != null) {
            // Element 0 tells whether to return early, and element 1 holds the boolean to return
            // in that case.
            Object[] result = ShPerfB.perf(new Object[]{Integer.valueOf(codec), Integer.valueOf(width), Integer.valueOf(height)}, null, perfEntry2, true, 1, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (((Boolean) result[0]).booleanValue()) {
                return ((Boolean) result[1]).booleanValue();
            }
        }
        LoadCodecInfoIfNeeded();
        boolean supportSize = false;
        // Example: codec 0 checks the AVC decoder, while codec 1, or any other nonzero value,
        // checks the HEVC decoder.
        if (codec == 0) {
            if (avcDecoderCodecCap != null) {
                // isSizeSupported checks only the dimensions; for example, 1920x1080 is tested
                // against the decoder's supported width and height ranges and alignment.
                supportSize = avcDecoderCodecCap.getVideoCapabilities().isSizeSupported(width, height);
            } else {
                SSPEditorLogger.e(TAG, "undefined AVC codec");
            }
        } else if (hevcDecoderCodecCap != null) {
            supportSize = hevcDecoderCodecCap.getVideoCapabilities().isSizeSupported(width, height);
        } else {
            SSPEditorLogger.e(TAG, "undefined HEVC codec");
        }

        return supportSize;
    }

    /**
     * check if the encode size is supported
     */
    public static boolean IsEncodeSizeSupported(int codec, int width, int height, double frame_rate) {
        boolean supportSize = false;
        if (ShPerfC.checkNotNull(perfEntry)) {
            // When this check returns true, the value from the second call below is returned in
            // place of the local check.
            if (ShPerfC.on(new Object[]{Integer.valueOf(codec), Integer.valueOf(width), Integer.valueOf(height), Double.valueOf(frame_rate)}, (Object) null, perfEntry, true, 2, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Double.TYPE}, Boolean.TYPE)) {
                return ((Boolean) ShPerfC.perf(new Object[]{Integer.valueOf(codec), Integer.valueOf(width), Integer.valueOf(height), Double.valueOf(frame_rate)}, (Object) null, perfEntry, true, 2, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Double.TYPE}, Boolean.TYPE)).booleanValue();
            }
        }
        LoadCodecInfoIfNeeded();
        if (codec == 0) {
            if (avcEncoderCodecCap != null) {
                // Unlike the decoder check, this one also tests the frame rate; for example,
                // 3840x2160 at 60.0 must be supported as a combination.
                supportSize = avcEncoderCodecCap.getVideoCapabilities().areSizeAndRateSupported(width, height, frame_rate);
            } else {
                SSPEditorLogger.e(TAG, "undefined AVC codec");
            }
        } else if (hevcEncoderCodecCap != null) {
            supportSize = hevcEncoderCodecCap.getVideoCapabilities().areSizeAndRateSupported(width, height, frame_rate);
        } else {
            SSPEditorLogger.e(TAG, "undefined HEVC codec");
        }

        return supportSize;
    }

    /**
     * check if the media file metadata is supported
     */
    public static boolean IsSizeSupported(String path) {
        // When model.on is set, model.result is a boxed Boolean returned as is.
        AFz2aModel model = ShPerfA.perf(new Object[]{path}, (Object) null, perfEntry, true, 3, new Class[]{String.class}, Boolean.TYPE);
        if (model.on) {
            return ((Boolean) model.result).booleanValue();
        }
        // path must be non-null; the caches are loaded before the path is validated.
        LoadCodecInfoIfNeeded();
        if (path.isEmpty()) {
            SSPEditorLogger.e(TAG, "invalid path");
            return false;
        }

        boolean supportSize = false;
        // A null stream means the file could not be read as media, and the method returns false.
        SSPEditorMediaStream stream = SSPEditorMediaStream.LoadMediaStream(path);
        if (stream != null) {
            // Both dimensions must be positive; for example, a 0x720 stream is logged and reported
            // as unsupported.
            if (stream.width > 0 && stream.height > 0) {
                // The stream's codec id uses the same mapping as the codec argument: 0 for AVC,
                // anything else for HEVC.
                if (stream.videoCodecId == 0) {
                    if (avcDecoderCodecCap != null) {
                        supportSize = avcDecoderCodecCap.getVideoCapabilities().isSizeSupported(stream.width, stream.height);
                    } else {
                        SSPEditorLogger.e(TAG, "undefined AVC codec");
                    }
                } else if (hevcDecoderCodecCap != null) {
                    supportSize = hevcDecoderCodecCap.getVideoCapabilities().isSizeSupported(stream.width, stream.height);
                } else {
                    SSPEditorLogger.e(TAG, "undefined HEVC codec");
                }

            } else {
                SSPEditorLogger.e(TAG, "invalid origin width:" + stream.width + " or height:" + stream.height + " for path:" + path);
            }
        } else {
            SSPEditorLogger.e(TAG, "invalid stream for path:" + path);
        }
        return supportSize;
    }


    /**
     * synchronized on the class, so only one thread creates codecs and fills the caches at a time.
     */
    synchronized private static void LoadCodecInfoIfNeeded() {
        IAFz3z perfEntry2 = perfEntry;
        if (perfEntry2 != null) {
            if (((Boolean) ShPerfB.perf(new Object[0], (Object) null, perfEntry2, true, 4, new Class[0], Void.TYPE)[0]).booleanValue()) {
                return;
            }
        }
        // Decoders are queried only when both decoder caches are null; if just one was filled, the
        // other stays null and is not retried.
        if (avcDecoderCodecCap == null && hevcDecoderCodecCap == null) {
            MediaCodec avcD = null;
            MediaCodec hevcD = null;

            try {
                // Both creations share one try block, so an IOException on AVC means HEVC is never
                // attempted.
                avcD = MediaCodec.createDecoderByType("video/avc");
                hevcD = MediaCodec.createDecoderByType("video/hevc");
            } catch (IOException e) {
            }

            if (avcD != null) {
                MediaCodecInfo avcInfo = avcD.getCodecInfo();
                if (avcInfo != null) {
                    // getCapabilitiesForType throws when the type is unsupported, so failures are
                    // swallowed and the cache stays null.
                    try {
                        avcDecoderCodecCap = avcInfo.getCapabilitiesForType("video/avc");
                    } catch (Exception e) {
                    }
                }
            }

            if (hevcD != null) {
                MediaCodecInfo hevcInfo = hevcD.getCodecInfo();
                if (hevcInfo != null) {
                    try {
                        hevcDecoderCodecCap = hevcInfo.getCapabilitiesForType("video/hevc");
                    } catch (Exception e) {
                    }
                }
            }

            // Only the capability objects are kept; the codec instances are released so they do
            // not keep holding codec resources.
            try {
                if (avcD != null) {
                    avcD.release();
                }
                if (hevcD != null) {
                    hevcD.release();
                }
            } catch (Exception e) {
            }
        }

        // Encoders follow the same scheme as the decoders, including the rule that both caches
        // must be null before a retry.
        if (avcEncoderCodecCap == null && hevcEncoderCodecCap == null) {
            MediaCodec avcE = null;
            MediaCodec hevcE = null;
            try {
                avcE = MediaCodec.createEncoderByType("video/avc");
                hevcE = MediaCodec.createEncoderByType("video/hevc");
            } catch (IOException e) {
            }

            if (avcE != null) {
                MediaCodecInfo avcInfo = avcE.getCodecInfo();
                if (avcInfo != null) {
                    try {
                        avcEncoderCodecCap = avcInfo.getCapabilitiesForType("video/avc");
                    } catch (Exception e) {
                    }
                }
            }

            if (hevcE != null) {
                MediaCodecInfo hevcInfo = hevcE.getCodecInfo();
                if (hevcInfo != null) {
                    try {
                        hevcEncoderCodecCap = hevcInfo.getCapabilitiesForType("video/hevc");
                    } catch (Exception e) {
                    }
                }
            }

            try {
                if (avcE != null) {
                    avcE.release();
                }
                if (hevcE != null) {
                    hevcE.release();
                }
            } catch (Exception e) {
            }
        }
    }

};
