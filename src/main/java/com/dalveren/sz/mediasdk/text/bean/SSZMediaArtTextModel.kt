/*
 * Serializable, Gson-mapped record of one downloadable art text resource, with a derived file name
 * and key.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.dependency.DependencyResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class SSZMediaArtTextModel : Serializable {

    @SerializedName("text_id")
    var id: Int? = 0

    @SerializedName("text_type")
    var type: Int? = 0

    @SerializedName("display_name")
    var displayName: String? = ""

    @SerializedName("display_icon")
    var thumbnail: String? = ""

    @SerializedName("file_url")
    var zipUrl: String? = ""

    @SerializedName("file_md5")
    var md5: String? = ""

    /**
     * Transient, so both Gson and Java serialization skip it, and it reads as 0 after decoding.
     */
    @Transient
    var downloadState: Int = 0

    /**
     * Has no SerializedName, so Gson uses the key path.
     */
    var path: String? = ""

    @SerializedName("dependency")
    var dependencyResource: DependencyResource? = null

    /**
     * 返回zip包在服务端的文件名
     */
    val fileName: String
        get() {
            // Takes the text after the last slash, so x/y/a.zip gives a.zip; a null URL or one
            // without a slash gives an empty string.
            return if (zipUrl != null && zipUrl!!.contains("/")) {
                zipUrl!!.substring(zipUrl!!.lastIndexOf("/") + 1)
            } else {
                ""
            }
        }

    val primaryKey: String
        get() {
            // A null md5 yields the string null.
            return md5.toString()
        }

    override fun toString(): String {
        return "SSZMediaArtTextModel(id=$id, name=$displayName, thumbnail=$thumbnail, zipUrl=$zipUrl, md5=$md5, downloadState=$downloadState, path= $path)"
    }


    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
