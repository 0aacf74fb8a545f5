/*
 * Describes one local media item (image, video or audio file) and builds it from a MediaStore
 * cursor row. When the row is a video with missing size, duration or bitrate, valueOf fills these
 * in from the media file itself. The object can be carried between components as a Parcelable,
 * through Java serialization, or copied with clone. Most public methods first offer the call to
 * the static perfEntry hook and return its result when the hook reports it handled the call. Only
 * without a hook result does the plain body run.
 */
package com.dalveren.sz.mediasdk.media;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.mediautils.utils.MediaSelectUiTask;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.sspeditor.SSPEditorClip;
import com.dalveren.sz.sspeditor.SSPEditorMediaStream;

import java.io.File;
import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming the class, which Parcelable, Serializable
 * and reflection-based hooks rely on.
 */
@Keep
public class SSZLocalMedia implements Parcelable, Cloneable, Serializable {

    /**
     * 补丁入口, 设置后方法调用可被转交给它
     */
    public static IAFz3z perfEntry;

    /**
     * Fixed so that Java-serialized instances stay readable; changing it makes previously written
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = -6420809314004862219L;

    /**
     * 资源id,
     */
    private long id;

    /**
     * 文件或图片路径
     */
    private String path;

    /**
     * 音视频长度(ms)
     */
    private long duration;

    /**
     * 数据类型 video/mp4
     */
    private String pictureType;

    /**
     * 转码类型
     */
    private transient int encodeType = -1;

    /**
     * 原图宽高
     */
    private int width;
    /**
     * Width and height as stored; in the retriever fallback of valueOf they are swapped for 90 and
     * 270 degree rotations.
     */
    private int height;

    /**
     * clip 真实的宽高
     */
    private int realWidth;
    private int realHeight;

    /**
     * Starts at -1 rather than 0; valueOf never sets it, so only setRotation or a parcel changes
     * it.
     */
    private int rotation = -1;
    private float loudness;
    /**
     * valueOf stores the source value divided by 1000, e.g. 8,000,000 becomes 8000.
     */
    private long bitrate;

    private int fps;

    /**
     * 是否被选中的标记
     */
    private boolean isChecked;

    /**
     * 是否裁剪过
     */
    private boolean isCut;


    /**
     * Starts true; it is not written to the parcel, so a parcel round trip resets it to true.
     */
    private boolean isVaild = true;

    private int num;
    private String singer;
    /**
     * Public and also exposed through getPosition/setPosition; both reach the same field.
     */
    public int position;
    /**
     * 是否压缩过
     */
    private boolean compressed;

    /**
     * 压缩路径
     */
    private String compressPath;

    /**
     * 压缩之后宽
     */
    private int compressWidth;

    /**
     * 压缩之后高
     */
    private int compressHeight;

    /**
     * 裁剪路径
     */
    private String cutPath;

    /**
     * 文件类型
     */
    private int mimeType;

    /**
     * 相册id
     */
    private long albumId;

    /**
     * 是否来自远程
     */
    private boolean isRemote;

    /**
     * 是否使用去背景
     */
    private boolean useRemoveBg;

    /**
     * Passes false, so videos with missing values are filled only through MediaMetadataRetriever,
     * never the editor probe.
     */
    @SuppressLint("Range")
    public static SSZLocalMedia valueOf(Cursor cursor) {
        // If the hook result reports on, its result replaces the whole method body; the same
        // pattern guards the other hooked methods below.
        AFz2aModel perf = ShPerfA.perf(new Object[]{cursor}, null, perfEntry, true, 69, new Class[]{Cursor.class}, SSZLocalMedia.class);
        if (perf.on) {
            return (SSZLocalMedia) perf.result;
        }
        return valueOf(cursor, false);
    }

    /**
     * Shallow copy via Object.clone, so the String fields are shared with the original; on
     * CloneNotSupportedException the error is dropped and null is returned.
     */
    @Override
    @NonNull
    public Object clone() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], Object.class)) {
            return ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], Object.class);
        }
        SSZLocalMedia media = null;
        try {
            media = (SSZLocalMedia) super.clone();
            media.id = this.id;
        } catch (CloneNotSupportedException e) {
            shieldPrintStackTrace(e);
        }
        return media;
    }

    /**
     * Returns the MediaStore bitrate only for video MIME types on Android R and later; all other
     * cases give 0.
     */
    private static Long getBitrate(String mime, Cursor cursor) throws IllegalArgumentException {
        AFz2aModel perf = ShPerfA.perf(new Object[]{mime, cursor}, null, perfEntry, true, 9, new Class[]{String.class, Cursor.class}, Long.class);
        if (perf.on) {
            return (Long) perf.result;
        }
        if (cursor == null) {
            return 0L;
        }
        if (!TextUtils.isEmpty(mime) && mime.startsWith("video")) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent;
                // valueOf catches it and keeps bitrate at 0.
                return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BITRATE));
            }
        }
        return 0L;
    }

    /**
     * Reads one cursor row into a new media object; the cursor must already be on a row. With f
     * true the editor probe is tried before MediaMetadataRetriever.
     */
    @SuppressLint("Range")
    public static SSZLocalMedia valueOf(Cursor cursor, boolean f) {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{cursor, new Byte(f ? (byte) 1 : (byte) 0)}, null, perfEntry, true, 70, new Class[]{Cursor.class, Boolean.TYPE}, SSZLocalMedia.class);
            if (((Boolean) perf[0]).booleanValue()) {
                return (SSZLocalMedia) perf[1];
            }
        }
        // getColumnIndex is used without checking for -1, so the cursor's projection must include
        // all six columns.
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));

        // Before Android R getBitrate always yields 0, so every video row there enters the
        // fallback below.
        long bitrate = 0;
        try {
            bitrate = getBitrate(mimeType, cursor) / 1000;
        } catch (Exception e) {
            shieldPrintStackTrace(e);
        }
        // The fallback runs only for video MIME types where any of width, height, duration or
        // bitrate is 0; image rows keep their cursor values.
        if (mimeType != null && mimeType.startsWith("video") && (width == 0 || height == 0 || duration == 0 || bitrate == 0)) {
            //获取视频编辑器分析的参数
            boolean ret = false;
            // ret records whether the editor probe succeeded; when it stays false the retriever
            // path runs.
            if (f) {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        SSPEditorClip videoClip = new SSPEditorClip(path, 0);
                        SSPEditorMediaStream stream = videoClip.getMediaStream();
                        if (stream != null) {
                            width = stream.width;
                            height = stream.height;
                            // Uses the longer of the audio and video durations scaled by 1000,
                            // e.g. max(12.5, 12.48) gives 12500.
                            duration = (long) (Math.max(stream.audioDuration, stream.videoDuration) * 1000.0);
                            // Sums audio and video bitrates and divides by 1000, e.g. 128000 +
                            // 4872000 gives 5000.
                            bitrate = (stream.audioBitRate + stream.videoBitRate) / 1000;
                            ret = true;
                        }
                    }
                } catch (Throwable e) {
                    // Throwable is caught so that native failures in the editor do not escape; the
                    // values stay as read from the cursor.
                    MediaLogger.e("GetMediaInfoFallback", "fail to get video info", e);
                }
            }
            // Also reached when f is false, when the path is empty, or when the stream is null.
            if (!ret) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(path);
                    String has_video = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    if (!TextUtils.isEmpty(has_video) && has_video.equals("yes")) {
                        // A missing rotation key makes parseInt throw, which skips every
                        // assignment below; a failure in the bitrate parse leaves duration already
                        // replaced.
                        int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        bitrate = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000;
                        // Rotations of 90 and 270 swap the reported dimensions, e.g. 1920x1080 at
                        // 90 becomes width 1080, height 1920.
                        if (rotation != 90 && rotation != 270) {
                            width = Integer.parseInt(widthStr);
                            height = Integer.parseInt(heightStr);
                        } else {
                            width = Integer.parseInt(heightStr);
                            height = Integer.parseInt(widthStr);
                        }
                    }
                } catch (Exception e) {
                    shieldPrintStackTrace(e);
                } finally {
                    // Runs on both success and failure so the retriever's native resources are
                    // always released.
                    MediaSelectUiTask.releaseQuietly(mmr);
                }
            }

        }

        // Only id, path, duration, MIME string, size and bitrate come from the cursor; every other
        // field keeps its default.
        SSZLocalMedia media = new SSZLocalMedia(id, path, duration, mimeType, width, height);
        media.setBitrate(bitrate);
        return media;
    }

    /**
     * Leaves the int mimeType at 0; the MIME string goes to pictureType.
     */
    public SSZLocalMedia(long id, String path, long duration, String pictureType, int width, int height) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves id at 0, so isSameMedia, which compares paths, is the usable identity for these
     * objects.
     */
    public SSZLocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public SSZLocalMedia() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later value. albumId, isRemote, useRemoveBg, singer, encodeType and isVaild are not
     * carried and come back as their initial values.
     */
    public SSZLocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        compressWidth = in.readInt();
        compressHeight = in.readInt();
        cutPath = in.readString();
        duration = in.readLong();
        isChecked = in.readByte() != 0;
        isCut = in.readByte() != 0;
        position = in.readInt();
        num = in.readInt();
        mimeType = in.readInt();
        pictureType = in.readString();
        compressed = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        id = in.readLong();
        rotation = in.readInt();
        realWidth = in.readInt();
        realHeight = in.readInt();
        loudness = in.readFloat();
        fps = in.readInt();
        bitrate = in.readLong();
    }

    /**
     * 异常堆栈不输出
     */
    public static void shieldPrintStackTrace(CloneNotSupportedException e) {
    }

    /**
     * 异常堆栈不输出
     */
    public static void shieldPrintStackTrace(Exception e) {
    }

    /**
     * No file descriptors are written, hence no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator type; the overrides return Object and Object[] while producing SSZLocalMedia
     * instances.
     */
    public static final Creator<SSZLocalMedia> CREATOR = new Creator() {
        // This nested perfEntry shadows the outer one, so a hook set on the outer class does not
        // reach the CREATOR methods.
        public static IAFz3z perfEntry;

        @Override
        public Object createFromParcel(Parcel in) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{in}, this, perfEntry, false, 2, new Class[]{Parcel.class}, Object.class)){
                return ShPerfC.perf(new Object[]{in}, this, perfEntry, false, 2, new Class[]{Parcel.class}, Object.class);
            }
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{in}, this, perfEntry, false, 2, new Class[]{Parcel.class}, SSZLocalMedia.class)){
                return (SSZLocalMedia) ShPerfC.perf(new Object[]{in}, this, perfEntry, false, 2, new Class[]{Parcel.class}, SSZLocalMedia.class);
            }
            return new SSZLocalMedia(in);
        }

        @Override
        public Object[] newArray(int size) {
            if (perfEntry != null){
                Object[] perf2 = ShPerfB.perf(new Object[]{new Integer(size)}, this, perfEntry, false, 4, new Class[]{Integer.TYPE}, Object[].class);
                if (((Boolean) perf2[0]).booleanValue()){
                    return (Object[]) perf2[1];
                }
            }
            // Typed as SSZLocalMedia[] so callers can cast the array to the element type.
            return new SSZLocalMedia[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * Never returns null; a null path comes back as an empty string.
     */
    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public int getMimeType() {
        return mimeType;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getLoudness() {
        return loudness;
    }

    public void setLoudness(float loudness) {
        this.loudness = loudness;
    }

    public int getCompressWidth() {
        return compressWidth;
    }

    public void setCompressWidth(int compressWidth) {
        this.compressWidth = compressWidth;
    }

    public int getCompressHeight() {
        return compressHeight;
    }

    public void setCompressHeight(int compressHeight) {
        this.compressHeight = compressHeight;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    /**
     * 为空时默认返回 image/jpeg
     */
    public String getPictureType() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], String.class)){
            return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0], String.class);
        }
        // Writes the default into the field, so afterwards the stored type is image/jpeg and
        // isImage returns true for media with no type.
        if (TextUtils.isEmpty(pictureType)) {
            pictureType = "image/jpeg";
        }
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public void setRemote(boolean remote) {
        isRemote = remote;
    }

    /**
     * Field order here must match the Parcel constructor; bitrate is last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{dest, new Integer(flags)}, this, perfEntry, false, 71, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)){
            ShPerfC.perf(new Object[]{dest, new Integer(flags)}, this, perfEntry, false, 71, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeInt(compressWidth);
        dest.writeInt(compressHeight);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(position);
        dest.writeInt(num);
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
        dest.writeByte(compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(id);
        dest.writeInt(rotation);
        dest.writeInt(realWidth);
        dest.writeInt(realHeight);
        dest.writeFloat(loudness);
        dest.writeInt(fps);
        dest.writeLong(bitrate);
    }

    /**
     * False for a null or empty path; otherwise it checks the file system at call time, so the
     * result can change between calls.
     */
    public boolean isFileExists() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 33, new Class[0], Boolean.TYPE);
        if (perf.on){
            return (boolean) perf.result;
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Clears only id, path, duration and pictureType; all other fields, such as size, bitrate and
     * selection flags, keep their values.
     */
    public void reset() {
        this.id = 0;
        this.path = null;
        this.duration = 0;
        this.pictureType = null;
    }

    public boolean isVaild() {
        return isVaild;
    }

    public void setVaild(boolean vaild) {
        isVaild = vaild;
    }

    /**
     * The argument must not be null. Identity is by path only; media.getPath maps null to an empty
     * string, so a null path here never matches.
     */
    public boolean isSameMedia(SSZLocalMedia media) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{media}, this, perfEntry, false, 36, new Class[]{SSZLocalMedia.class}, Boolean.TYPE);
        if (perf.on){
            return (boolean) perf.result;
        }
        return media.getPath().equals(path);
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public long getBitrate() {
        return bitrate;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public boolean isUseRemoveBg() {
        return useRemoveBg;
    }

    public void setUseRemoveBg(boolean useRemoveBg) {
        this.useRemoveBg = useRemoveBg;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Relies on getPictureType, so media without a type counts as an image and has its stored type
     * set.
     */
    public boolean isImage() {
        if (perfEntry != null){
            Object[] perf = ShPerfB.perf(new Object[0], this, perfEntry, false, 34, new Class[0], Boolean.TYPE);
            if (((Boolean) perf[0]).booleanValue()){
                return ((Boolean) perf[1]).booleanValue();
            }
        }
        return getPictureType().startsWith("image");
    }

    public boolean isVideo() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 39, new Class[0], Boolean.TYPE);
        if (perf.on){
            return (boolean) perf.result;
        }
        // Prefix test on the MIME string, e.g. video/mp4 is true and audio/mpeg is false.
        return getPictureType().startsWith("video");
    }
}
