/*
 * Checks how a global config settles its durations and how a copy keeps its parts. checked()
 * builds a config for business b1 with a given integration type and runs checkParams. checkParams
 * reads per-business durations from a JSON list in shared preferences and lines the camera and
 * album ranges up with each other. The copy test sets the camera, stitch and multiple-video parts
 * and reads them back from copy().
 */
package com.dalveren.sz.mediasdk.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaGlobalConfigTest {

    private static SSZMediaGlobalConfig checked(int integrationType) {
        SSZMediaGeneralConfig general = new SSZMediaGeneralConfig();
        general.setBusinessId("b1");
        general.setIntegrationType(integrationType);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build();
        config.checkParams();
        return config;
    }

    @Test
    public void businessDurationsFromTheEndpointConfigAreReconciledByIntegrationType() {
        // commit writes synchronously, so the entries are present before checkParams runs; only
        // the entry with id b1 matches, and b0 is not used.
        RuntimeEnvironment.getApplication().getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)
                .edit().putString("mediaConfig",
                        "[{\"id\":\"b0\",\"cameraMaxDuration\":10},"
                                + "{\"id\":\"b1\",\"cameraMaxDuration\":30,\"albumMaxDuration\":120}]").commit();

        // The camera's range wins by default, the album's with integration type 2.
        SSZMediaGlobalConfig cameraFirst = checked(0);
        // Seconds in the stored JSON become milliseconds: b1's camera value of 30 gives an album
        // max of 30000 under type 0. The min of 3000 comes from no stored field.
        assertEquals(30000, cameraFirst.getAlbumConfig().getMaxDuration());
        assertEquals(3000, cameraFirst.getAlbumConfig().getMinDuration());
        SSZMediaGlobalConfig albumFirst = checked(2);
        // Under type 2, b1's album value of 120 gives a camera max of 120000.
        assertEquals(120000, albumFirst.getCameraConfig().getMaxDuration());

        // A second check changes nothing.
        albumFirst.checkParams();
        // The value is 120000 rather than 120000000, so the seconds-to-milliseconds step is not
        // applied twice.
        assertEquals(120000, albumFirst.getCameraConfig().getMaxDuration());
    }

    @Test
    public void copyCarriesEveryPartThroughAParcel() {
        SSZMediaCameraConfig camera = new SSZMediaCameraConfig();
        camera.setMaxDuration(15);
        SSZMediaStitchConfig stitch = new SSZMediaStitchConfig();
        stitch.setStitchId("s1");
        stitch.setNeedToBanOriginalSound(true);
        SSZMediaMultipleVideoConfig multipleVideo = new SSZMediaMultipleVideoConfig();
        multipleVideo.setSupportMultipleVideo(true);
        SSZMediaGlobalConfig config = new SSZMediaGlobalConfig.Builder().setCameraConfig(camera)
                .setStitchConfig(stitch).setMultipleVideoConfig(multipleVideo).build();
        config.setJobId("job");

        SSZMediaGlobalConfig copy = SSZMediaGlobalConfig.copy(config);

        assertEquals("job", copy.getJobId());
        // The value is 15 as set, not 15000, so copy does not convert durations the way
        // checkParams does.
        assertEquals(15, copy.getCameraConfig().getMaxDuration());
        assertEquals("s1", copy.getStitchConfig().getStitchId());
        assertEquals(true, copy.getStitchConfig().getNeedToBanOriginalSound());
        assertEquals(true, copy.getMultipleVideoConfig().isSupportMultipleVideo());
        // The album part was never set, yet the copy has one with a max duration of 60.
        assertEquals(60, copy.getAlbumConfig().getMaxDuration());
    }
}
