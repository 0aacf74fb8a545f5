/*
 * Checks that Gson fills TrackingShop and its nested query from tracking JSON, and that the
 * FieldIndex annotations put shopid, query and algorithm as the first three fields.
 */
package com.dalveren.adstracking.models

import com.dalveren.adstracking.utils.FieldIndex
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackingShopTest {

    @Test
    fun trackingJsonFillsTheModelsAndTheFieldOrderIsReadable() {
        val shop = Gson().fromJson(
            """{"shopid": 12, "algorithm": "a1", "query": {"itemid": 5}, "refer_urls": ["r1"]}""",
            TrackingShop::class.java
        )
        assertEquals(12L, shop.shopid)
        assertEquals(5L, shop.query?.itemid)
        assertEquals(listOf("r1"), shop.refer_urls)

        // Fields without FieldIndex are dropped. The rest are sorted by their index, and only
        // their names are kept.
        val order = TrackingShop::class.java.declaredFields
            .mapNotNull { f -> f.getAnnotation(FieldIndex::class.java)?.let { it.index to f.name } }
            .sortedBy { it.first }.map { it.second }
        assertEquals(listOf("shopid", "query", "algorithm"), order.take(3))
    }
}
