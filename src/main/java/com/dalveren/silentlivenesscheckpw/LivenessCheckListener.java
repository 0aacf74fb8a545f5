package com.dalveren.silentlivenesscheckpw;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Callbacks from the liveness check. The IntDef annotations below are checked only by lint, so an
 * implementation can still receive ints outside their sets and should handle unknown codes.
 * onResult takes a Result code and onStateChanged a State code.
 */
public interface LivenessCheckListener {
    /**
     * @param code spoof rate result code
     *             <p>
     *             success you won it. wohoo
     */
    void onResult(@Result int code, @NonNull String message);

    /**
     * Receives a UUID string, declared non-null; onSaveDebugFile separately receives a session
     * UUID string.
     */
    void onGeneratedUUID(@NonNull String uuid);

    /**
     * @param state state code
     */
    void onStateChanged(@State int state);

    /**
     * @param file capture image file for high quality image.
     */
    void onSaveCaptureImage(@NonNull File file, int index);

    /**
     * this MUST be use only for development
     *
     * @param file save debug content in debug mode. length of `file` contains debug log. don't
     *             upload to server. contain sensitive information
     */
    void onSaveDebugFile(@NonNull File file, @NonNull String sessionUuid);

    /**
     * @param message detail result in String.
     */
    void onNativeLog(@NonNull String message);

    /**
     * State codes run from 0 to 13 with no gaps and in declaration order. Because retention is
     * SOURCE, the annotation is absent at runtime, so a switch over these codes needs a default
     * branch. A new state has to be added both to this list and as a constant below, or lint will
     * reject it.
     */
    @IntDef({State.lookingForFace, State.noFace, State.faceTooFar, State.faceTooNear,
            State.lookingForFaceBlur, State.lookingForFaceBlock, State.lookingForFaceBright,
            State.lookingForFaceDark, State.motionDetected, State.rotationDetected,
            State.checkingSlc, State.waitSlcResult, State.restartSlc, State.multipleFaces})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        /**
         * Inhouse Face detection is detection camera frames until
         * a good protagonist face found for liveness detection.
         * <p>
         * for developer who use their own face detection, you must detect face until
         * protagonist face on the center of screen.
         */
        int lookingForFace = 0;
        /**
         * on PWA, inhouse face detection is not able to detect face.
         * no face detected on frame detection.
         */
        int noFace = 1;
        /**
         * on PWA, inhouse face detection is able to detect face but face is too far to the camera.
         * pwa will automatically capture image after this state.
         * <p>
         * inform user to approach the camera.
         */
        int faceTooFar = 2;
        /**
         * face too near to the camera.
         */
        int faceTooNear = 3;
        /**
         * user is to still and phone the perspective angle between phone and the face has been
         * satisfied. but image on the bounding box are blurry.
         * <p>
         * inform user to cleaning their camera and bring them to more brightness environment.
         */
        int lookingForFaceBlur = 4;
        /**
         * user is to still and phone the perspective angle between phone and the face has been
         * satisfied. but camera is covered. detecting pure black color for long period.
         * <p>
         * inform user to move their hand away from camera lens.
         */
        int lookingForFaceBlock = 5;
        /**
         * user is to still and phone the perspective angle between phone and the face has been
         * satisfied. observe face for long period of time but the camera frame tool bright.
         * <p>
         * inform user to to bring they with more lighting environment or turn off light sources
         * near the camera.
         */
        int lookingForFaceBright = 6;
        /**
         * user is to still and phone the perspective angle between phone and the face has been
         * satisfied. observe face for long period of time but the camera frame tool dark.
         * <p>
         * inform user to move to more lighting environment.
         */
        int lookingForFaceDark = 7;
        /**
         * @see {@link #rotationDetected} but inform user to re-position the angle between their
         * head and phone.
         */
        int motionDetected = 8;
        /**
         * for person holding phone, your hand is not able to hold the phone to keep it still.
         * hand motion captured by gyro sensor and move the sensor too far causing the perspective
         * between phone and face no longer hold.
         * <p>
         * inform user to re-position their hand hold.
         * <p>
         * attention, can be trigger if motionDetected been trigger first.
         */
        int rotationDetected = 9;
        /**
         * @see {@link #lookingForFace} for user who hold the phone, preview will be freeze for
         * a while, inform user that PWA is capturing best image for preview image.
         */
        int checkingSlc = 10;
        /**
         * @see {@link #checkingSlc} but to inform user to wait a little more.
         */
        int waitSlcResult = 11;
        /**
         * bank capture image timeout. restart slc method timers.
         */
        int restartSlc = 12;
        /**
         * return this state when new face has been detected. PWA will return to
         * {@link #lookingForFace} state.
         */
        int multipleFaces = 13;
    }

    /**
     * Colour codes 0 to 4. No method in this listener takes a Color, so the set only applies where
     * other code annotates its own ints with it.
     */
    @IntDef({Color.red, Color.green, Color.blue, Color.yellow, Color.white})
    @Retention(RetentionPolicy.SOURCE)
    @interface Color {
        // Each constant must keep a distinct value, since the IntDef tells them apart only by
        // value.
        int red = 0, green = 1, blue = 2, yellow = 3, white = 4;
    }

    /**
     * Result codes cover 0 to 14 with no gaps, but declaration order is not numeric: fraud is
     * declared before allRetriesFailed yet is 9 against 8. Match codes by constant name, never by
     * position. success, 0, is the only code named as a pass; per their notes, the timeExpired
     * variants allow retrying in the same session.
     */
    @IntDef({Result.success, Result.spoof, Result.tooBrightFail, Result.timeExpired,
            Result.timeExpiredBlur, Result.timeExpiredBlock, Result.timeExpiredBright,
            Result.timeExpiredDark, Result.fraud, Result.allRetriesFailed,
            Result.captureImageFailed, Result.modelInitFailed, Result.deviceNotSupported,
            Result.modelDownloadFailed, Result.imageSignatureFailed})
    @Retention(RetentionPolicy.SOURCE)
    @interface Result {
        /**
         * on Spoof check return false,
         * {@link #onResult(int, String)} will return this value to notify that face checking process
         * is successful
         */
        int success = 0;

        /**
         * on Spoof check return false,
         * {@link #onResult(int, String)} will return this value to notify spoof checking failed
         */
        int spoof = 1;

        /**
         * Too Bright fail
         */
        int tooBrightFail = 2;

        /**
         * for this result you may trying the same session recall PWA.
         * user fail to present face as asked for about time number of times.
         * <p>
         * note: all error result code. SecuredInhouseFaceCapture must be call back
         * {@link #onStateChanged(int)} only once after Live Face OCR finished.
         */
        int timeExpired = 3;

        /**
         * for this result you may trying the same session recall PWA.
         * user fail to present face as asked for about `time` number of times to eliminate
         * the camera frame that are so blue.
         * <p>
         * note: all error result code. SecuredInhouseFaceCapture must be call back
         * {@link #onStateChanged(int)} only once after Live Face OCR finished.
         */
        int timeExpiredBlur = 4;

        /**
         * for this result you may trying the same session recall PWA.
         * user fail to present face as asked for about `time` number of times.
         * for protagonist face detect. camera been block for a long period of time.
         * <p>
         * note: all error result code. SecuredInhouseFaceCapture must be call back
         * {@link #onStateChanged(int)} only once after Live Face OCR finished.
         */
        int timeExpiredBlock = 5;

        /**
         * for this result you may trying the same session recall PWA.
         * user fail to present face as asked for about `time` number of times.
         * for protagonist face detect. detection been bright long period of time.
         * <p>
         * note: all error result code. SecuredInhouseFaceCapture must be call back
         * {@link #onStateChanged(int)} only once after Live Face OCR finished.
         */
        int timeExpiredBright = 6;

        /**
         * for this result you may trying the same session recall PWA.
         * user fail to present face as asked for about `time` number of times.
         * for protagonist face detect. detection been dark server long period of time.
         * <p>
         * note: all error result code. SecuredInhouseFaceCapture must be call back
         * {@link #onStateChanged(int)} only once after Live Face OCR finished.
         */
        int timeExpiredDark = 7;

        /**
         * detect any suspicious content in the camera frames. force skip the capture process.
         * after Live Face OCR finished
         */
        int fraud = 9;

        /**
         * all retries failed
         */
        int allRetriesFailed = 8;

        /**
         * cannot get best images for upload
         */
        int captureImageFailed = 10;

        /**
         * modelInitFailed
         */
        int modelInitFailed = 11;

        /**
         * device is not supported
         */
        int deviceNotSupported = 12;

        /**
         * model download fail
         */
        int modelDownloadFailed = 13;

        /**
         * image signature failed
         */
        int imageSignatureFailed = 14;
    }
}
