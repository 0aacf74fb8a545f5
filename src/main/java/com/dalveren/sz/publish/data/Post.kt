/*
 * Mutable record of one post to publish: its ids and state counters, its text, its media (a video
 * or a list of images) and extras such as background music and magic items. The video flag and the
 * video object are stored separately. Each has its own setVideo overload, so setting one leaves
 * the other unchanged.
 */
package com.dalveren.sz.publish.data

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
open class Post {
    var statusId: String? = null
    var id: String = ""
    var postType: Int =
        0
    /**
     * Starts at -1, unlike postType, which starts at 0.
     */
    var publishState: Int =
        -1
    /**
     * Defaults to true, so a new post reports isVideo() as true until setVideo(false) is called.
     */
    private var isVideo: Boolean = true
    var hasPreCheck: Boolean = false // 是否预检查
    private var video: Video? = null
    var imageList: ArrayList<Image> = ArrayList()
    var hasAlbum: Boolean = false
    var shareAppID: String = ""
    var content: String = ""
    var bgm: Bgm? = null
    var magics: ArrayList<Magic>? = null
    var compressTime: Int = 0
    var hadWaterMark: Boolean = false //已经添加了水印
    var autoRetryCompressTime: Int = 0
    var uploadTemplateId: String = ""
    var currentPostProgress: Int = 0

    fun setVideo(video: Boolean) {
        isVideo = video
    }

    /**
     * A call of setVideo(null) resolves to this overload, because the Boolean parameter of the
     * other one cannot take null.
     */
    fun setVideo(video: Video?) {
        this.video = video
    }

    fun getVideo(): Video? {
        return video
    }


    fun isVideo(): Boolean{
        return isVideo
    }
    /**
     * Leaves out isVideo, compressTime, hadWaterMark, autoRetryCompressTime and
     * currentPostProgress.
     */
    override fun toString(): String {
        return "Post(id='$id', postType=$postType, publishState=$publishState," +
                " hasPreCheck=$hasPreCheck, video=$video, imageList=$imageList, " +
                "hasAlbum=$hasAlbum, shareAppID='$shareAppID', content='$content', bgm=$bgm," +
                " magics=$magics, statusId=$statusId, uploadTemplateId='$uploadTemplateId')"
    }
}
