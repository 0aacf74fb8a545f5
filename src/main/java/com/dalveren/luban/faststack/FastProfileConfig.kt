package com.dalveren.luban.faststack

import com.dalveren.luban.common.model.common.CommonInfo
import java.io.File

/**
 * What the native profiler needs for one frame graph dump: the dump's id, tag and durations (the
 * [Builder]), the record's common info, and the files it writes (the JSON, and in debug builds the
 * systrace text and trace).
 */
class FastProfileConfig {
    var builder: Builder? = null
        private set

    var commonInfo: CommonInfo? = null
        private set

    var dstReleaseJsonPath: File? = null

    var systraceFile: File? = null

    var systraceSavFile: File? = null

    fun setConfig(builder: Builder) {
        this.builder = builder
    }

    fun setCommonInfo(commonInfo: CommonInfo?) {
        this.commonInfo = commonInfo
    }

    class Builder {
        var ts: String? = null
        var tag: String? = null
        var durationInBackground: Long? = null
        var duration: Long? = null
        var gfxData: String? = null

        fun setTs(ts: String?) = apply { this.ts = ts }

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setDurationInBackground(duration: Long?) = apply { durationInBackground = duration }

        fun setDuration(duration: Long?) = apply { this.duration = duration }

        fun setGfxData(gfxData: String?) = apply { this.gfxData = gfxData }
    }
}
