/*
 * Tests MMSRNImgUrlManager's URL lookups against an endpoint config set in ImageUrlGenerator. The
 * callback methods are driven through ReactHost.call, while the Sync methods return their JSON
 * answer directly. Because the config is static, dropConfig clears it after the test.
 */
package com.dalveren.sz.mmsimageurlrn.modules;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ShadowArguments;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.model.MmsImageConfigModel;
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class MMSRNImgUrlManagerTest {
    private final ReactHost host = new ReactHost();

    @After
    public void dropConfig() {
        ImageUrlGenerator.setConfig(null);
    }

    @Test
    public void givesTheUrlOfAnImageIdFromItsBizEndpointAndThePrefixesForThePage() {
        // Biz 7 has two domains and the default suffix _tn; biz 8 has its endpoint disabled.
        ImageUrlGenerator.setConfig(new Gson().fromJson("{\"configs\":{"
                + "\"7\":{\"endpoint\":{\"default_suffix\":\"_tn\",\"domains\":[\"img.test\",\"img2.test\"]}},"
                + "\"8\":{\"endpoint\":{\"disable\":true}}}}", MmsImageConfigModel.Data.class));
        MMSRNImgUrlManager urls = host.nativeModule("MMSRNImgUrlManager");

        assertEquals("{\"hasSucceed\":true,\"imgUrl\":\"https://img.test/7aec_tn\"}",
                call(a -> urls.getImgUrl("{\"imgId\":\"7aec\",\"biz\":7}", a)));
        // A suffix in the request replaces the default _tn.
        assertEquals("{\"hasSucceed\":true,\"imgUrl\":\"https://img.test/7aec_x\"}",
                urls.getImgHttpsUrlSync("{\"imgId\":\"7aec\",\"biz\":7,\"suffix\":\"_x\"}"));
        // A disabled biz fails with hasSucceed false and imgUrl null.
        assertEquals("{\"hasSucceed\":false,\"imgUrl\":null}",
                call(a -> urls.getImgHttpsUrl("{\"imgId\":\"7aec\",\"biz\":8}", a)));
        // Input that is not JSON gets an answer with different keys, ok and url.
        assertEquals("{\"ok\":false,\"url\":\"\"}", urls.getImgUrlSync("not json"));
        // Only biz 7 appears, mapped to its URL prefix and suffix; the disabled biz 8 does not.
        assertEquals("{7=[https://img.test/, _tn], version=0.0}", call(urls::getOriginImgUrlDic));
    }
}
