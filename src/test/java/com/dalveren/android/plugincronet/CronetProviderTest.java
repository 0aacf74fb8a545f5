/*
 * Checks that turning the Cronet switches on after the start makes a provider set up the Cronet
 * service from the config store. The test writes both switches and three config-store entries,
 * then posts the init event on the SDK event bus. A listener for the finished event counts down a
 * latch once the routed service holds a config. The test waits on that latch and then reads the
 * config.
 */
package com.dalveren.android.plugincronet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.cronet.config.CronetConfig;
import com.dalveren.cronet.entity.Host;
import com.dalveren.cronet.lib.CronetServiceImpl;
import com.dalveren.cronet.service.CronetService;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.event.SdkEvent;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CronetProviderTest {
  /**
   * Keys of the two switches in the feature_toggles preferences; both are written true below.
   */
  private static final String INIT_SWITCH = "7ec2beddbad697884d9d3dcb7417be2839b08b8f4eae09c7c4010f0f698cb3c1";
  private static final String ENABLE_SWITCH = "88c3d94c9d87b1100e09a639920905fd9f1d2603a1acde2fc7c928c16c3be221";

  @Test
  public void switchedOnAfterTheStartTheProviderSetsUpCronetFromTheConfigStore() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The switch was off at the start, so nothing was set up.
    assertNull(ServiceRouter.getService(CronetService.class));

    app.getSharedPreferences("feature_toggles", 0).edit()
        .putBoolean(INIT_SWITCH, true).putBoolean(ENABLE_SWITCH, true).commit();
    app.getSharedPreferences("config_store", 0).edit()
        .putString("cronetQuicHints", "[\"quic.example.com,443,4433\",\"short,1\",\"bad,x,1\"]")
        .putString("cronetCacheMaxSize", "2097152")
        .putString("cronetCongestionControl", "[{\"key\":\"cc\",\"value\":\"bbr\"}]")
        .commit();
    CountDownLatch finished = new CountDownLatch(1);
    // Providers of earlier app starts in this JVM may answer too: wait for the registered service's setup.
    ShopeeSdk.eventBus().register("notifyCronetInitFinisehed", event -> {
      CronetService service = ServiceRouter.getService(CronetService.class);
      // The latch counts down only when the routed service already has a config. Finished events
      // from services not yet configured are therefore skipped.
      if (service != null && ((CronetServiceImpl) service).getConfig() != null) finished.countDown();
    });

    ShopeeSdk.eventBus().post("notifyDidInitializeCronet", new SdkEvent());

    // A false return after thirty seconds fails the test instead of letting it hang.
    assertTrue(finished.await(30, TimeUnit.SECONDS));
    CronetConfig config = ((CronetServiceImpl) ServiceRouter.getService(CronetService.class)).getConfig();
    assertTrue(config.getEnabled());
    assertEquals(Collections.singletonList(new Host("quic.example.com", 443, 4433)), config.getQuicHints());
    assertEquals(2097152L, config.getCacheMaxSize());
    // The test writes no thread-priority entry, so background priority is the value the config
    // takes without one.
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, config.getThreadPriority());
    assertEquals("bbr", config.getCongestionControl().getString("cc"));
  }
}
