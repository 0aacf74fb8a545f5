/*
 * Sends performance data to GACMCManager's postData, which takes a checkpoint, a platform, a page,
 * a data map and a flag, and reads the text of the map it resolves with. ShadowArguments makes
 * Arguments.createMap return a JavaOnlyMap, so that map can be built without React's native
 * libraries. The helpers pull the data object and the error code out of the map's text.
 */
package com.dalveren.app.react.modules.app.cmc;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class RNCMCModuleTest {
    private final ReactHost host = new ReactHost();

    /** The answer's data: the answer is a map, written as "{error=0, data={...}}" in either order. */
    private static String data(String answer) {
        // Takes the brace group after "data=" that contains no '=', followed by either ", error=…"
        // or the closing brace. "{error=0, data={"fmp":120}}" and "{data={"fmp":120}, error=0}"
        // both give {"fmp":120}; if nothing matches, replaceAll returns the whole answer
        // unchanged.
        return answer.replaceAll("^.*data=(\\{[^=]*\\})(, error=.*|\\})$", "$1");
    }

    private static String error(String answer) {
        // Gives the integer after the last "error=", with its sign, e.g. "{error=-1, data={}}"
        // gives "-1".
        return answer.replaceAll("^.*error=(-?\\d+).*$", "$1");
    }

    @Test
    public void moduleDataIsGatheredOverCheckpointsUntilCleared() throws Exception {
        RNCMCModule cmc = host.nativeModule("GACMCManager");
        // The first report's answer is discarded; the second, with the flag true, answers with the
        // data of both checkpoints of the same platform and page.
        call(a -> cmc.postData("start", "RN", "home", JavaOnlyMap.of("fmp", 120), false, a));
        String second = call(a -> cmc.postData("end", "RN", "home", JavaOnlyMap.of("lcp", 300), true, a));
        JSONObject both = new JSONObject(data(second));
        assertEquals(120, both.getInt("fmp"));
        assertEquals(300, both.getInt("lcp"));
        // Cleared after the second report; DRE's data is kept apart from React's.
        assertEquals("{\"tti\":5}", data(call(a -> cmc.postData("end", "RN", "home", JavaOnlyMap.of("tti", 5), false, a))));
        // Same page, but platform DRE starts from empty data.
        assertEquals("{\"x\":1}", data(call(a -> cmc.postData("end", "DRE", "home", JavaOnlyMap.of("x", 1), false, a))));
    }

    @Test
    public void badInputAndAnUnknownPlatformAreAnsweredWithAnError() {
        RNCMCModule cmc = host.nativeModule("GACMCManager");
        // An empty page, a null data map and the unknown platform "WEB" each answer -1.
        assertEquals("-1", error(call(a -> cmc.postData("c", "RN", "", JavaOnlyMap.of(), false, a))));
        assertEquals("-1", error(call(a -> cmc.postData("c", "RN", "home", null, false, a))));
        assertEquals("-1", error(call(a -> cmc.postData("c", "WEB", "home", JavaOnlyMap.of(), false, a))));
    }
}
