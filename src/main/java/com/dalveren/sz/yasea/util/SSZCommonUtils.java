/*
 * Static helpers for frame sizing and image handling: app and SDK version lookup, dimension
 * alignment, pixel-format code mapping, buffer lengths, bitmap decode and crop, ABI and
 * display-rotation checks. Alignment is stateful. setAlign reads a remote config flag and the
 * device SDK level and may raise the shared static w_align and h_align from 16x16 to 128x32.
 * getAlignedWidth/Height and the resolution-index lookups call it first, then round up with
 * whatever values are current. Bitmap loading goes from toBitmap into decodeBitmap, which uses
 * computeSampleSize to downsample before any rotation or mirroring.
 */
package com.dalveren.sz.yasea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.c;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.szconfigurationcenter.ConfigurationCenter;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;

import java.util.ArrayList;
import java.util.List;

public class SSZCommonUtils {
    private static final String SDK_VERSION_NAME = "1.2.0";
    public static final int HWMiniSupportAPI = 17;
    public static final int HWAlignSupportAPI = 31;
    /**
     * Shared, mutable width alignment: it starts at 16, setAlign may raise it to 128, and nothing
     * in this class lowers it again.
     */
    public static int w_align = 16;
    /**
     * Height counterpart of w_align: it starts at 16 and setAlign may raise it to 32.
     */
    public static int h_align = 16;
    /**
     * Extra SDK-level threshold used by setAlign, which switches to 128x32 once SDK_INT reaches
     * it; it only takes effect when set to a level no higher than the device's SDK_INT.
     */
    public static int sHWEncodeAlignMinVersion = 1000;
    /**
     * Filled once by the static initializer with two device entries, each carrying alignment
     * 128x32.
     */
    public static final List<SSZDeviceEncConfig> BLACK_LIST = new ArrayList<>();

    /**
     * Per-device alignment record; getMan and getModel return an empty string instead of null.
     */
    public static class SSZDeviceEncConfig {
        private String man;
        private String model;
        private boolean mNeedAlign;
        public int w_align;
        public int h_align;

        public SSZDeviceEncConfig(String man, String model, boolean needAlign, int wAlign, int hAlign) {
            this.man = man;
            this.model = model;
            this.mNeedAlign = needAlign;
            this.w_align = wAlign;
            this.h_align = hAlign;
        }

        public String getMan() {
            String man = this.man;
            return man == null ? "" : man;
        }

        public void setMan(String man) {
            this.man = man;
        }

        public String getModel() {
            String model = this.model;
            return model == null ? "" : model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public boolean isNeedAlign() {
            return this.mNeedAlign;
        }
    }

    static {
        BLACK_LIST.add(new SSZDeviceEncConfig("Samsung", "SM-S9010", true, 128, 32));
        BLACK_LIST.add(new SSZDeviceEncConfig("Google", "Pixel 4", true, 128, 32));
    }

    /**
     * The context is ignored; both overloads return the same constant.
     */
    public static String getSDKVersionName(Context context) {
        return SDK_VERSION_NAME;
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    /**
     * Any failure of the package lookup is logged, and 0 is used before the conversion to a
     * string.
     */
    public static String getAppVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogConfig.error("VersionInfo", "Exception", e);
            versionCode = 0;
        }
        return c.d(versionCode, "");
    }

    /**
     * Unlike getAppVersionCode, a failed lookup yields null rather than a default.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogConfig.error("VersionInfo", "Exception", e);
            versionName = null;
        }
        return versionName;
    }

    /**
     * Linear interpolation: amount 0 gives from and 1 gives to, e.g. mix(10, 20, 0.25) = 12.5;
     * amounts outside 0..1 extrapolate.
     */
    public static float mix(float from, float to, float amount) {
        return (from * (1.0f - amount)) + (to * amount);
    }

    /**
     * Calls setAlign first, so the result depends on the current shared alignment, then rounds up
     * to the next multiple, e.g. 370 gives 384 with align 16 (385/16 = 24, times 16) and also 384
     * with align 128 (497/128 = 3, times 128).
     */
    public static int getAlignedWidth(int size) {
        setAlign();
        int align = w_align;
        return ((size + align) - 1) / align * align;
    }

    public static int getAlignedHeight(int size) {
        setAlign();
        int align = h_align;
        return ((size + align) - 1) / align * align;
    }

    /**
     * Doubles the factor until both sides divided by it fall strictly below the limits, e.g.
     * 4000x3000 against 1920x1080: factor 2 gives 2000x1500, which is too big, and factor 4 gives
     * 1000x750, so the result is 4; an image already within the limits keeps 1.
     */
    private static int computeSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            while (true) {
                if (height / sampleSize < maxHeight && width / sampleSize < maxWidth) {
                    break;
                }
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Maps 1 to 19, 3 to 39, 8 to 21 and anything else to 0; convertCodecFormatTypeToVideoFormat
     * reverses those three pairs.
     */
    public static int convertFormartTypeToCodecFormatType(int formatType) {
        if (formatType == 1) {
            return 19;
        }
        if (formatType != 3) {
            return formatType != 8 ? 0 : 21;
        }
        return 39;
    }

    /**
     * Reverse of the mapping above; any code other than 19, 21 or 39 falls back to 4, which the
     * forward method maps to 0.
     */
    public static int convertCodecFormatTypeToVideoFormat(int codecFormat) {
        if (codecFormat == 19 || codecFormat == 21 || codecFormat == 39) {
            if (codecFormat == 19) {
                return 1;
            }
            if (codecFormat == 21) {
                return 8;
            }
            return codecFormat == 39 ? 3 : 4;
        }
        return 4;
    }

    /**
     * Types 1, 3 and 8 share one formula; 4 and 7 give width*height*4 (720x1280 gives 3,686,400);
     * any other type gives 0.
     */
    public static int getCountLengthByType(int width, int height, int type) {
        if (type != 1) {
            if (type != 3) {
                if (type == 4 || type == 7) {
                    return width * height * 4;
                }
                if (type != 8) {
                    return 0;
                }
            }
            return androidx.core.app.b.a(width, height, 3, 2);
        }
        return androidx.core.app.b.a(width, height, 3, 2);
    }

    /**
     * Passes a fresh Options because decodeBitmap writes bounds and sample settings into it, so no
     * state carries over between calls.
     */
    public static Bitmap toBitmap(byte[] data, int maxWidth, int maxHeight, int rotation, boolean mirror) {
        return decodeBitmap(data, maxWidth, maxHeight, new BitmapFactory.Options(), rotation, mirror);
    }

    /**
     * Centre-crops to the target aspect ratio without scaling. Returns the input itself when the
     * sizes match or the ratios differ by less than 0.001, and null if createBitmap throws.
     * Example: 1920x1080 cropped to 1:1 has a target ratio below the bitmap's 1.78, so the width
     * becomes 1080 and x = (1920-1080)/2 = 420.
     */
    public static Bitmap cropBitmapByProportion(int targetWidth, int targetHeight, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (targetWidth == width && targetHeight == height) {
            return bitmap;
        }
        float bitmapRatio = (((float) width) * 1.0f) / ((float) height);
        float targetRatio = (((float) targetWidth) * 1.0f) / ((float) targetHeight);
        if (Math.abs(bitmapRatio - targetRatio) < 0.001f) {
            return bitmap;
        }
        int x = 0;
        int y = 0;
        int cropWidth = width;
        int cropHeight = height;
        // A target wider than the bitmap keeps the full width and trims the top and bottom
        // equally; otherwise the full height is kept and the sides are trimmed.
        if (targetRatio > bitmapRatio) {
            cropHeight = (int) (((float) width) / targetRatio);
            y = (height - cropHeight) / 2;
        } else {
            cropWidth = (int) (((float) height) * targetRatio);
            x = (width - cropWidth) / 2;
        }
        try {
            return Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight, (Matrix) null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-positive max means no limit on that side. With both sides unlimited it decodes at full
     * size; otherwise a bounds-only pass reads the size and a sample factor is chosen before the
     * real decode. The given options object is modified, and an OutOfMemoryError anywhere yields
     * null.
     */
    private static Bitmap decodeBitmap(@NonNull byte[] data, int maxWidth, int maxHeight, @NonNull BitmapFactory.Options options, int rotation, boolean mirror) {
        Bitmap bitmap;
        int boundHeight = Integer.MAX_VALUE;
        if (maxWidth <= 0) {
            maxWidth = Integer.MAX_VALUE;
        }
        if (maxHeight > 0) {
            boundHeight = maxHeight;
        }
        try {
            if (maxWidth >= Integer.MAX_VALUE && boundHeight >= Integer.MAX_VALUE) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // A quarter turn swaps the sides of the decoded image
                int width = options.outHeight;
                int height = options.outWidth;
                // For 0 and 180 degrees the swap is undone, so the sides compared with the limits
                // match the orientation after rotation.
                if (rotation % 180 == 0) {
                    int temp = height;
                    height = width;
                    width = temp;
                }
                options.inSampleSize = computeSampleSize(width, height, maxWidth, boundHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            // Rotation is applied first and the horizontal flip after it; once the transformed
            // copy exists the decoded bitmap is recycled and only the copy is returned.
            if (bitmap != null && (rotation != 0 || mirror)) {
                Matrix matrix = new Matrix();
                matrix.setRotate((float) rotation);
                if (mirror) {
                    matrix.postScale(-1.0f, 1.0f);
                }
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = transformed;
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Raising alignment is considered only when the align-fix key is off or SDK_INT is below 23.
     * The threshold is the pushed quality config when a push model exists, else 31, and reaching
     * it or sHWEncodeAlignMinVersion sets 128x32. Alignment is never reset here, so values persist
     * across calls, and each call logs the current pair.
     */
    public static void setAlign() {
        if (!MMCConfigManager.getBooleanForKey("mmc_push_enable_encode_align_fix") || Build.VERSION.SDK_INT < 23) {
            int sdkInt = Build.VERSION.SDK_INT;
            SSZPushSdkModel pushSdkModel = ConfigurationCenter.getInstance().pushSdkModel;
            if (sdkInt >= (pushSdkModel != null ? pushSdkModel.getPushSdkExtendModel().getQualityConfig() : HWAlignSupportAPI) || sdkInt >= sHWEncodeAlignMinVersion) {
                w_align = 128;
                h_align = 32;
            }
        }
        StringBuilder builder = android.support.v4.media.b.b("set Device align w_align： ");
        builder.append(w_align);
        builder.append(" h_align：");
        builder.append(h_align);
        LogConfig.info("VersionInfo", builder.toString());
    }

    /**
     * Index-to-width table with 360 for unlisted indices, rounded up to w_align; e.g. index 0
     * gives 368 with align 16 but 384 with align 128.
     */
    public static int getWidthByResolutionIndex(int index) {
        int width;
        setAlign();
        if (index == 0 || index == 12) {
            width = 368;
        } else if (index == 1) {
            width = 544;
        } else if (index == 2) {
            width = 720;
        } else if (index == 3 || index == 16) {
            width = 640;
        } else if (index == 4 || index == 21) {
            width = 960;
        } else if (index == 5) {
            width = 1280;
        } else if (index == 6 || index == 9 || index == 14) {
            width = 320;
        } else if (index == 7) {
            width = 180;
        } else {
            width = (index == 8 || index == 18) ? 270 : (index == 10 || index == 13 || index == 15 || index == 17 || index == 22) ? 480 : index == 11 ? 240 : index == 19 ? 160 : index == 20 ? 540 : 360;
        }
        int align = w_align;
        return (((width + align) - 1) / align) * align;
    }

    /**
     * Height counterpart with 640 as the fallback; e.g. index 22 gives 854, which rounds to 864
     * with align 16 or 32.
     */
    public static int getHeightByResolutionIndex(int index) {
        int height;
        setAlign();
        if (index == 1 || index == 20) {
            height = 960;
        } else if (index == 2) {
            height = 1280;
        } else if (index == 3 || index == 15) {
            height = 368;
        } else if (index == 4) {
            height = 544;
        } else if (index == 5) {
            height = 720;
        } else if (index == 6 || index == 8 || index == 12 || index == 16 || index == 17) {
            height = 480;
        } else if (index == 7 || index == 11) {
            height = 320;
        } else if (index == 9) {
            height = 180;
        } else if (index == 10 || index == 18) {
            height = 270;
        } else if (index == 14) {
            height = 240;
        } else if (index == 19) {
            height = 160;
        } else if (index == 21) {
            height = 540;
        } else if (index == 22) {
            height = 854;
        } else {
            height = 640;
        }
        int align = h_align;
        return (((height + align) - 1) / align) * align;
    }

    /**
     * Checks only the first, preferred ABI; an empty array throws inside the try and yields false.
     */
    public static boolean isx86Device() {
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis == null) {
                return false;
            }
            String primaryAbi = abis[0];
            if (primaryAbi != null) {
                boolean isX86 = true;
                if (!primaryAbi.equals("x86") && !primaryAbi.equals("x86_64")) {
                    isX86 = false;
                }
                if (isX86) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the display rotation constants 1, 2 and 3 to 90, 180 and 270 degrees; 0 or any
     * other value, or a null context, gives 0.
     */
    public static int getMobileRotation(final Context context) {
        if (context == null) {
            return 0;
        }
        int rotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == 1) {
            return 90;
        }
        if (rotation == 2) {
            return 180;
        }
        if (rotation != 3) {
            return 0;
        }
        return 270;
    }
}
