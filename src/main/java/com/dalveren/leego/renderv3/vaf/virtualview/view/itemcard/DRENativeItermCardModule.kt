/*
 * Holds the template id and version of an item card, read from a parsed property collection or
 * overlaid from extra CSS data, and checks that both are present before the card is used.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

data class DRENativeItermCardModule(
    var templateId: String?,
    var templateVersion: String?
) {
    var itemCardData: JSONObject? = null

    companion object {

        // 1769594702 and 1607840389 are the property keys of the template id and version
        fun create(data: PropertyCollection): DRENativeItermCardModule {
            val templateId = data.getString(1769594702)
            val templateVersion = data.getString(1607840389)
            return DRENativeItermCardModule(templateId, templateVersion)
        }

        /**
         * For each key, a non-null value in extendCssData wins and a missing one falls back to the
         * existing module, so a new version with no id keeps the old id; itemCardData is not
         * carried over.
         */
        fun create(
            it: DRENativeItermCardModule,
            extendCssData: PropertyMap
        ): DRENativeItermCardModule {
            return DRENativeItermCardModule(
                extendCssData.getString(1769594702) ?: it.templateId,
                extendCssData.getString(1607840389) ?: it.templateVersion
            )
        }

        /**
         * False for a null module or when either field is null or empty.
         */
        fun isValid(module: DRENativeItermCardModule?): Boolean {
            return module != null && !TextUtils.isEmpty(module.templateId) && !TextUtils.isEmpty(
                module.templateVersion
            )
        }
    }
}
