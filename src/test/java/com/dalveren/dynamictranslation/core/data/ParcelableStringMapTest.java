/*
 * Writes a ParcelableStringMap to a Parcel and reads it back through CREATOR. It checks equal
 * contents, lookup by key, and that the keys keep their insertion order.
 */
package com.dalveren.dynamictranslation.core.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableStringMapTest {

    @Test
    public void translationsCrossAParcelInOrder() {
        Map<String, String> texts = new LinkedHashMap<>();
        texts.put("label_ok", "OK");
        texts.put("label_cancel", "Cancel");
        Parcel parcel = Parcel.obtain();
        new ParcelableStringMap(texts).writeToParcel(parcel, 0);
        // The data position must go back to 0 before createFromParcel, or reading would start
        // after the written data.
        parcel.setDataPosition(0);

        ParcelableStringMap read = ParcelableStringMap.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(texts, read.getMap());
        assertEquals("Cancel", read.get("label_cancel"));
        // Map equality ignores order, so the key lists are compared to check that insertion order
        // survives the parcel.
        assertEquals(new ArrayList<>(texts.keySet()), new ArrayList<>(read.keySet()));
    }
}
