/*
 * Writes a ChatListPageConfig holding one PageConfig into a Parcel, rewinds it and reads it back
 * through ChatListPageConfigCreator. It checks values at specific list positions, so lost order
 * within either list would fail. The toString check pins the exact text format of PageConfig.
 */
package com.dalveren.plugins.chatinterface.chatlist;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListPageConfigTest {
    @Test
    public void pageConfigsSurviveAParcelInOrder() {
        PageConfig page = new PageConfig(2,
                Arrays.asList(new ChatType(1, 2, 3), new ChatType(4, 5, 6)),
                Collections.singletonList(new ChatType(7, 8, 9)));
        Parcel parcel = Parcel.obtain();
        new ChatListPageConfig(Collections.singletonList(page)).writeToParcel(parcel, 0);
        // Writing leaves the position at the end; without rewinding to 0, the creator would read
        // past the data.
        parcel.setDataPosition(0);

        PageConfig read = new ChatListPageConfig.ChatListPageConfigCreator().createFromParcel(parcel).getPageConfigs().get(0);
        assertEquals(2, read.getPageType());
        // The checks show the first ChatType constructor argument read back by getBizId and the
        // third by getOppositeUserRole: (4, 5, 6) gives 4, and (7, 8, 9) gives 9.
        assertEquals(4, read.getBuyerSellerChatTypes().get(1).getBizId());
        assertEquals(9, read.getBizChatTypes().get(0).getOppositeUserRole());
        assertEquals("PageConfig(pageType=2, buyerSellerChatTypes=" + read.getBuyerSellerChatTypes()
                + ", bizChatTypes=" + read.getBizChatTypes() + ")", read.toString());
    }
}
