/*
 * Holds per-effect overrides for camera and edit screen controls and carries them between
 * components through an Android Parcel or Java serialization. The outer config owns two optional
 * sections, CameraConfig and EditConfig. Each section flattens itself into a fixed sequence of
 * ints in writeToParcel, and its own Creator rebuilds it by reading the same sequence. The outer
 * writeToParcel writes a presence int before each section, and ConfigCreator reads that int to
 * decide whether to delegate to the section's CREATOR or yield null. Reads and writes must stay in
 * the same order on both sides.
 */
package com.dalveren.sz.mediasdk.magic

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MagicEffectBuildInConfig(val cameraConfig: CameraConfig? = null, val editConfig: EditConfig? = null) : Parcelable, Serializable {

    /**
     * Button states are plain Ints with no range check anywhere here. Every Int state field
     * defaults to STATE_KEEP_ORIGIN (0), and createFromParcel accepts whatever value it reads, so
     * callers must keep to these four values themselves.
     */
    companion object {
        const val STATE_KEEP_ORIGIN = 0
        const val STATE_ENABLE = 1
        const val STATE_DISABLE = 2
        const val STATE_HIDDEN = 3

        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable across builds;
         * changing it makes previously serialized data fail with InvalidClassException.
         */
        private const val serialVersionUID = 1L

        @JvmField val CREATOR: Parcelable.Creator<MagicEffectBuildInConfig> = ConfigCreator()
    }

    /**
     * Each constructor field maps to exactly one int in the parcel, 22 in all.
     */
    @Keep
    data class CameraConfig(
        val timerBtnState: Int = STATE_KEEP_ORIGIN,
        val pauseBtnState: Int = STATE_KEEP_ORIGIN,
        val speedBtnState: Int = STATE_KEEP_ORIGIN,
        val musicBtnState: Int = STATE_KEEP_ORIGIN,
        val beautyBtnState: Int = STATE_KEEP_ORIGIN,
        val cameraBtnState: Int = STATE_KEEP_ORIGIN,
        val leftCameraBtnState: Int = STATE_KEEP_ORIGIN,
        val galleryBtnState: Int = STATE_KEEP_ORIGIN,
        val switchBtnState: Int = STATE_KEEP_ORIGIN,
        val flashlightBtnState: Int = STATE_KEEP_ORIGIN,
        val denoiseBtnState: Int = STATE_KEEP_ORIGIN,
        val recordBtnStateWhenRecording: Int = STATE_KEEP_ORIGIN,
        val isRecordResetWhenPause: Boolean = false,
        val isIgnoreOriginDuration: Boolean = false,
        val isForbidUseWhenStitch: Boolean = false,
        val isForbidUseWhenDuet: Boolean = false,
        val isClearRecordedDataBeforeRecord: Boolean = false,
        val isAlwaysUseMagicMusic: Boolean = false,
        val cameraFacing: Int = -1,
        val isDisableFocus: Boolean = false,
        val isPreviewLockPage: Boolean = false,
        val isUseSSPAudioPlayer: Boolean = false
    ) : Parcelable, Serializable {
        companion object {
            private const val serialVersionUID = 1L

            @JvmField val CREATOR: Parcelable.Creator<CameraConfig> = CameraConfigCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes 22 ints in constructor order: twelve button states, six flags, cameraFacing, then
         * three more flags. CameraConfigCreator reads them by position, so a new field must be
         * added at the same index in both places, or every later field shifts.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeInt(timerBtnState)
                writeInt(pauseBtnState)
                writeInt(speedBtnState)
                writeInt(musicBtnState)
                writeInt(beautyBtnState)
                writeInt(cameraBtnState)
                writeInt(leftCameraBtnState)
                writeInt(galleryBtnState)
                writeInt(switchBtnState)
                writeInt(flashlightBtnState)
                writeInt(denoiseBtnState)
                writeInt(recordBtnStateWhenRecording)
                // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
                writeInt(if (isRecordResetWhenPause) 1 else 0)
                writeInt(if (isIgnoreOriginDuration) 1 else 0)
                writeInt(if (isForbidUseWhenStitch) 1 else 0)
                writeInt(if (isForbidUseWhenDuet) 1 else 0)
                writeInt(if (isClearRecordedDataBeforeRecord) 1 else 0)
                writeInt(if (isAlwaysUseMagicMusic) 1 else 0)
                // cameraFacing sits between the flags and is written raw, so its default of -1
                // survives the round trip unchanged.
                writeInt(cameraFacing)
                writeInt(if (isDisableFocus) 1 else 0)
                writeInt(if (isPreviewLockPage) 1 else 0)
                writeInt(if (isUseSSPAudioPlayer) 1 else 0)
            }
        }

        /**
         * Replaces only the generated toString; equals, hashCode and copy remain the data-class
         * versions over all 22 fields.
         */
        override fun toString(): String {
            return "CameraConfig(timerBtnState=$timerBtnState, pauseBtnState=$pauseBtnState, speedBtnState=$speedBtnState, musicBtnState=$musicBtnState, beautyBtnState=$beautyBtnState, cameraBtnState=$cameraBtnState, leftCameraBtnState=$leftCameraBtnState, galleryBtnState=$galleryBtnState, switchBtnState=$switchBtnState, flashlightBtnState=$flashlightBtnState, denoiseBtnState=$denoiseBtnState, recordBtnStateWhenRecording=$recordBtnStateWhenRecording, isRecordResetWhenPause=$isRecordResetWhenPause, isIgnoreOriginDuration=$isIgnoreOriginDuration, isForbidUseWhenStitch=$isForbidUseWhenStitch, isForbidUseWhenDuet=$isForbidUseWhenDuet, isClearRecordedDataBeforeRecord=$isClearRecordedDataBeforeRecord, isAlwaysUseMagicMusic=$isAlwaysUseMagicMusic, cameraFacing=$cameraFacing, isDisableFocus=$isDisableFocus, isPreviewLockPage=$isPreviewLockPage, isUseSSPAudioPlayer=$isUseSSPAudioPlayer)"
        }

        class CameraConfigCreator : Parcelable.Creator<CameraConfig> {
            override fun createFromParcel(parcel: Parcel): CameraConfig {
                return parcel.run {
                    // These arguments are positional, so the order of these reads is the contract
                    // with writeToParcel; the six and three "!= 0" reads must line up with the
                    // boolean slots.
                    CameraConfig(
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0,
                        readInt(),
                        readInt() != 0,
                        readInt() != 0,
                        readInt() != 0
                    )
                }
            }

            /**
             * Used when Parcel reads typed arrays of this class; every element starts as null.
             */
            override fun newArray(size: Int): Array<CameraConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Follows the same parcel scheme as CameraConfig, with five state ints and no flags.
     */
    @Keep
    data class EditConfig(
        val trimmerBtnState: Int = STATE_KEEP_ORIGIN,
        val musicBtnState: Int = STATE_KEEP_ORIGIN,
        val voiceOverBtnState: Int = STATE_KEEP_ORIGIN,
        val voiceEffectBtnState: Int = STATE_KEEP_ORIGIN,
        val soundBtnState: Int = STATE_KEEP_ORIGIN
    ) : Parcelable, Serializable {
        companion object {
            private const val serialVersionUID = 1L

            @JvmField val CREATOR: Parcelable.Creator<EditConfig> = EditConfigCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes five ints that EditConfigCreator reads back in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeInt(trimmerBtnState)
                writeInt(musicBtnState)
                writeInt(voiceOverBtnState)
                writeInt(voiceEffectBtnState)
                writeInt(soundBtnState)
            }
        }

        override fun toString(): String {
            return "EditConfig(trimmerBtnState=$trimmerBtnState, musicBtnState=$musicBtnState, voiceOverBtnState=$voiceOverBtnState, voiceEffectBtnState=$voiceEffectBtnState, soundBtnState=$soundBtnState)"
        }

        class EditConfigCreator : Parcelable.Creator<EditConfig> {
            override fun createFromParcel(parcel: Parcel): EditConfig {
                return parcel.run {
                    EditConfig(
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt()
                    )
                }
            }

            override fun newArray(size: Int): Array<EditConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so all three types report 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable config is preceded by a presence flag (0 = absent, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: MagicEffectBuildInConfig(null, EditConfig()) writes 0, then 1, then five zeros,
        // seven ints in total. When a CameraConfig is present, the first section instead becomes 1
        // followed by 22 ints.
        out.run {
            if (cameraConfig == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The same parcel is passed through, so the nested fields follow the flag directly
                // with no length prefix. The reader therefore depends on knowing each section's
                // exact int count.
                cameraConfig.writeToParcel(this, flags)
            }

            if (editConfig == null) {
                writeInt(0)
            } else {
                writeInt(1)
                editConfig.writeToParcel(this, flags)
            }
        }
    }

    override fun toString(): String {
        return "MagicEffectBuildInConfig(cameraConfig=$cameraConfig, editConfig=$editConfig)"
    }

    /**
     * Each readInt() here consumes a presence flag just before delegating, so the nested creator
     * starts on that section's first field. The two conditions run in argument order, which
     * matches the write order.
     */
    class ConfigCreator : Parcelable.Creator<MagicEffectBuildInConfig> {
        override fun createFromParcel(parcel: Parcel): MagicEffectBuildInConfig {
            return parcel.run {
                MagicEffectBuildInConfig(
                    if (readInt() != 0) CameraConfig.CREATOR.createFromParcel(parcel) else null,
                    if (readInt() != 0) EditConfig.CREATOR.createFromParcel(parcel) else null
                )
            }
        }

        override fun newArray(size: Int): Array<MagicEffectBuildInConfig?> {
            return arrayOfNulls(size)
        }
    }
}
