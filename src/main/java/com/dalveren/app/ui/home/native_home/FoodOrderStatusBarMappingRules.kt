/*
 * Supplies values for the home page food order status bar from order JSON. getFoodData and
 * getItemWidth first strip orders that the registered food_order_status cell lists in removeItems,
 * editing the passed array in place. They then return the array or a width based on how many
 * orders remain. Region literal checks pick between eta fields and item types, and most text comes
 * from FoodOrderStatusCell2.
 */
package com.dalveren.app.ui.home.native_home

import android.text.TextUtils
import androidx.annotation.Keep
import com.dalveren.app.ui.home.native_home.cell.virtualview.FoodOrderStatusBase
import com.dalveren.app.ui.home.native_home.cell.virtualview.FoodOrderStatusCell2
import com.dalveren.app.ui.home.native_home.engine.CellRegistry
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import org.json.JSONArray
import org.json.JSONObject

@Keep
class FoodOrderStatusBarMappingRules {
    // Drops orders that the food order status cell has marked as removed
    private fun filterFoodData(jsonArray: JSONArray) {
        // Filtering only happens when the engine has a content holder and the registered cell is a
        // FoodOrderStatusBase; otherwise the array is left untouched.
        val contentHolder = NativeHomeEngine2.state.contentHolder
        if (contentHolder != null) {
            val cells = CellRegistry.cells
            if (cells != null && cells["food_order_status"] != null && cells["food_order_status"] is FoodOrderStatusBase) {
                val cell = cells["food_order_status"]
                val foodOrderStatusBase =
                    if (cell is FoodOrderStatusBase) cell else null
                var i = 0
                while (i < jsonArray.length()) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    if (jsonObject != null) {
                        val removeItems = foodOrderStatusBase?.removeItems
                        if (removeItems != null && removeItems.contains(jsonObject.optString("order_id"))) {
                            jsonArray.remove(i)
                            // Stepping back after a removal re-checks the element that shifted
                            // into this index; e.g. removing B from [A, B, C] at index 1 makes C
                            // the next one checked.
                            i--
                        }
                    }
                    i++
                }
            }
        }
    }

    fun getEtaInfoVisible(jsonObject: JSONObject): String {
        return if ("BR" == "VN")
            (if (jsonObject.optInt("eta") <= 0) "gone" else "visible")
        else FoodOrderStatusCell2.getEtaInfoVisible(
            jsonObject.optBoolean("show_eta")
        )
    }

    fun getEtaInfoWidth(jsonObject: JSONObject): String {
        // The width follows show_eta through FoodOrderStatusCell2 regardless of the region check
        // used in getEtaInfoVisible.
        val equals = TextUtils.equals(
            "visible",
            FoodOrderStatusCell2.getEtaInfoVisible(jsonObject.optBoolean("show_eta"))
        )
        return if (equals) "auto" else "0"
    }

    fun getEtaMin(jsonObject: JSONObject): Int {
        // The duration is in seconds and is floored to whole minutes, e.g. 150 becomes 2; a
        // missing field gives 0.
        return (if ("BR" == "VN") Math.floor(
            jsonObject.optInt("eta")
                .toDouble() / 60.0
        ) else Math.floor(
            jsonObject.optInt("estimate_delivered_duration")
                .toDouble() / 60.0
        )).toInt()
    }

    fun getEtaTitleText(jsonObject: JSONObject): String {
        return FoodOrderStatusCell2.getEtaTitleText(jsonObject)
    }

    fun getEtaMinText(): String {
        return StringResources.getString(
            "sp_label_food_bar_eta_min",
            R.string.sp_label_food_bar_eta_min
        )
    }

    fun getEtaMinText(jsonObject: JSONObject): String {
        return FoodOrderStatusCell2.getEtaMinsText(jsonObject)
    }

    fun getFoodData(jsonArray: JSONArray): JSONArray {
        filterFoodData(jsonArray)
        return jsonArray
    }

    fun getItemType(): String {
        return if ("BR" == "VN") "food_order_status_item" else "food_order_status_item2"
    }

    fun getItemWidth(jsonArray: JSONArray): String {
        filterFoodData(jsonArray)
        // Two or more remaining orders get the narrower 91.2% width. Running the filter again here
        // is harmless because already removed orders are gone.
        return if (jsonArray.length() > 1) "91.2%" else "97.1%"
    }

    fun getTitle(jsonObject: JSONObject): String {
        return FoodOrderStatusCell2.getText(jsonObject, "titles")
    }
}
