/*
 * Holds one item card template's metadata as read through Gson's SerializedName (aliased as c),
 * plus mutable runtime state set later. equals and hashCode use only the constructor properties,
 * so preparedCompleted, viewFactoryOfItemCard and assetModulePath never affect equality.
 * getAssetInfo gives a shorter description than toString.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import com.google.gson.annotations.SerializedName as c
import java.util.LinkedHashMap
import java.util.Objects

data class ItemCardAsset(
        @c("templateId") val templateId: String,
        @c("templateVersion") val templateVersion: String,
        @c("protocolVersion") val protocolVersion: String,
        @c("isEmbedded") var isEmbedded: Boolean = false,
        var eventManifest: MutableMap<String, MutableMap<String, String>>? = LinkedHashMap(),
        var imgManifest: MutableMap<String, MutableMap<String, Any>?>? = null,
        var entry: String? = null){

    var preparedCompleted: Boolean = false
    var viewFactoryOfItemCard: IViewFactoryOfItemCard? = null
    var assetModulePath: String = ""

    /**
     * Leaves out isEmbedded and imgManifest, and labels templateId as templateID.
     */
    fun getAssetInfo(): String {
        return "ItemCardAsset(" +
                "templateID='$templateId', " +
                "templateVersion='$templateVersion', " +
                "entryFileName='$entry', " +
                "protocol='$protocolVersion', " +
                "eventManifest=$eventManifest)"
    }

    override fun toString(): String {
        return "ItemCardAsset(templateId=$templateId, templateVersion=$templateVersion, " +
                "protocolVersion=$protocolVersion, isEmbedded=$isEmbedded, " +
                "eventManifest=$eventManifest, imgManifest=$imgManifest, entry=$entry)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemCardAsset) return false

        if (templateId != other.templateId) return false
        if (templateVersion != other.templateVersion) return false
        if (protocolVersion != other.protocolVersion) return false
        if (isEmbedded != other.isEmbedded) return false
        // Maps compare by content, so distinct map instances with equal entries count as equal.
        if (eventManifest != other.eventManifest) return false
        if (imgManifest != other.imgManifest) return false
        if (entry != other.entry) return false

        return true
    }

    // Derived from the same properties as equals
    override fun hashCode(): Int {
        // The manifests are mutable, so changing them while the asset is a hash key changes its
        // hash.
        return Objects.hash(templateId, templateVersion, protocolVersion, isEmbedded,
                eventManifest, imgManifest, entry)
    }
}
