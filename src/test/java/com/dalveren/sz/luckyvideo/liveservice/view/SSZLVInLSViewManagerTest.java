/*
 * Drives the "SSZLVInLSView" manager's commands and checks which interacted rows the
 * LiveVideoProvider puts into the live feed's request parameters. The view stores each row's data
 * by row id, and each stored entry is handed out once. Deleting the page's rows clears them, so a
 * row id can be reported again.
 */
package com.dalveren.sz.luckyvideo.liveservice.view;

import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.luckyvideo.liveservice.LiveVideoProvider;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSZLVInLSViewManagerTest {

    @Test
    public void theLivePagesVideoListHandsItsInteractedRowsToTheLiveFeedRequestOnce() {
        ReactHost host = new ReactHost();
        SSZLVInLSViewManager manager = host.viewManager("SSZLVInLSView");
        ThemedReactContext page = new ThemedReactContext(host.context, host.context);
        InLiveStreamView view = manager.createViewInstance(page);
        java.util.Map<String, Integer> commands = manager.getCommandsMap();

        // pageInit takes no arguments, so null is passed.
        manager.receiveCommand(view, commands.get("pageInit"), null);
        manager.receiveCommand(view, commands.get("setInteractInfo"),
                JavaOnlyArray.of("{\"rowId\":\"r1\",\"data\":\"{\\\"id\\\":5}\"}"));
        // A row without its data is dropped.
        manager.receiveCommand(view, commands.get("setInteractInfo"), JavaOnlyArray.of("{\"rowId\":\"r2\"}"));
        LiveVideoProvider provider = new LiveVideoProvider();
        // Only r1's data is sent; r2, which had no data, was dropped.
        assertEquals("{\"interactInfos\":[{\"id\":5}]}", provider.getRequestParams(page));
        manager.receiveCommand(view, commands.get("setInteractInfo"),
                JavaOnlyArray.of("{\"rowId\":\"r1\",\"data\":\"{\\\"id\\\":6}\"}"));
        // r1 was already handed out, so a newer update to it leaves nothing to send and gives an
        // empty string.
        assertEquals("", provider.getRequestParams(page));

        // After delete, r1 counts as new again, so its latest data, id 7, is sent.
        manager.receiveCommand(view, commands.get("delete"), JavaOnlyArray.of(""));
        manager.receiveCommand(view, commands.get("setInteractInfo"),
                JavaOnlyArray.of("{\"rowId\":\"r1\",\"data\":\"{\\\"id\\\":7}\"}"));
        assertEquals("{\"interactInfos\":[{\"id\":7}]}", provider.getRequestParams(page));
    }
}
