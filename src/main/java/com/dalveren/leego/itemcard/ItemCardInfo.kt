/*
 * Holds an item card's template id and version plus a mutable action target and action data. Two
 * predicates classify the card by whether the template is set and the target is empty.
 */
package com.dalveren.leego.itemcard

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

/**
 * Equality, hashCode and copy of the data class use only the two template fields. The action
 * target and data are ignored by them.
 */
data class ItemCardInfo(
    val itemCardTemplateId: String, // 消息模版id
    val itemCardTemplateVersion: String, // 消息模版版本号
) {

    private var itemCardActionTarget: String? = null // action target
    var itemCardActionData: Any? = null // action data

    fun bindItemCardActionData(data: Any) {
        if (data is JSONObject) {
            // Only a JSONObject updates the field. If the actionData key is absent the field
            // becomes null, and any other type leaves it unchanged.
            itemCardActionData = data.get(KEY_ITEM_CARD_ACTION_DATA)
        }
    }

    fun getActionTargetOfDRENativeItemCard(): String? {
        return itemCardActionTarget
    }

    fun setActionTargetOfDRENativeItemCard(itemCardActionTarget: String?) {
        this.itemCardActionTarget = itemCardActionTarget
    }

    override fun toString(): String {
        // This override is needed because a data class's generated toString would leave out the
        // body properties.
        return "ItemCardInfo(itemCardTemplateId='$itemCardTemplateId', itemCardTemplateVersion='$itemCardTemplateVersion', itemCardActionTarget=$itemCardActionTarget, itemCardActionData=$itemCardActionData)"
    }

    /**
     * itemCard root view: template set and no action target
     * */
    fun isItemCardRootViw(): Boolean {
        // TextUtils.isEmpty treats both null and "" as empty. When the template is set, exactly
        // one of these two predicates is true.
        return !TextUtils.isEmpty(itemCardTemplateId) && !TextUtils.isEmpty(itemCardTemplateVersion)
                && TextUtils.isEmpty(itemCardActionTarget)
    }

    /**
     * dre-native-item-card with template set and an action target
     * */
    fun isItemCardRootViwOfDRENativeItermCard(): Boolean {
        return !TextUtils.isEmpty(itemCardTemplateId) && !TextUtils.isEmpty(itemCardTemplateVersion)
                && !TextUtils.isEmpty(itemCardActionTarget)
    }

    companion object {
        const val KEY_ITEM_CARD_TEMPLATE_ID = "templateId"
        const val KEY_ITEM_CARD_TEMPLATE_VERSION = "templateVersion"
        const val KEY_ITEM_CARD_ACTION_DATA = "actionData"
    }

}
