/*
 * Holds one colour-picker ("straw") setting, made up of a colour hex, a picked point, a tolerance
 * progress and two type fields, and carries it by Parcel or Java serialization. Each new instance
 * first seeds progress from the green_screen_color_range config, with 30 passed as the fallback.
 * copy and createFromParcel then overwrite that value with the source's own progress.
 */
package com.dalveren.sz.mediasdk.live.straw

import android.os.Parcel
import android.os.Parcelable
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.Serializable

/**
 * 吸管配置
 */
class SSZStrawRecord: Parcelable, Serializable {
    var colorHex: String = "#22B50BFF"
    var positionX: Float = 0.5f
    var positionY: Float = 0.5f
    var progress:Int = 0
    var recommendedColorType: Int = 0 //推荐的颜色类型
    /** How the record was made: 0 unknown (an older record), 1 a picked colour, 4 a set intensity. */
    var strawType: Int = 0

    /**
     * Any Throwable from the config store is logged and replaced by 30, so building a record does
     * not fail on a config error.
     */
    init {
        val tolerantValue = try {
            EndpointConfigStore.instance.getConfigToInt("green_screen_color_range", 30)
        } catch (e: Throwable) {
            Logger2.d("MediaEndpointHelper", " fail to sharpen filter brightness value config", e)
            30
        }
        progress = tolerantValue
    }

    /**
     * Copies field by field. The new instance's init runs first, so its config-based progress is
     * then replaced by this record's progress.
     */
    fun copy(): SSZStrawRecord {
        val copy = SSZStrawRecord()
        copy.positionX = positionX
        copy.positionY = positionY
        copy.progress = progress
        copy.colorHex = colorHex
        copy.recommendedColorType = recommendedColorType
        copy.strawType = strawType
        return copy
    }

    override fun toString(): String {
        return "SSZStrawRecord(colorHex='$colorHex', x=$positionX, y=$positionY, progress=$progress, recommendedColorType=$recommendedColorType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes colorHex, x, y, progress, recommendedColorType in that order. createFromParcel reads
     * back in the same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(colorHex)
        dest.writeFloat(positionX)
        dest.writeFloat(positionY)
        dest.writeInt(progress)
        dest.writeInt(recommendedColorType)
    }

    companion object {
        @JvmField val CREATOR = SSZStrawRecordCreator()
        private const val serialVersionUID = -2515709065117585927L
    }

    class SSZStrawRecordCreator : Parcelable.Creator<SSZStrawRecord> {
        override fun createFromParcel(source: Parcel): SSZStrawRecord {
            val config = SSZStrawRecord().apply {
                colorHex = source.readString().toString()
                positionX = source.readFloat()
                positionY = source.readFloat()
                progress = source.readInt()
                recommendedColorType = source.readInt()
            }
            return config
        }

        override fun newArray(size: Int): Array<SSZStrawRecord?> {
            return arrayOfNulls(size)
        }

    }
}
