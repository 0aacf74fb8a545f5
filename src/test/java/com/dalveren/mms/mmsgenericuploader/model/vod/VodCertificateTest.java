/*
 * Parses VodCertificate from JSON with Gson and checks its validity rules. An audio certificate
 * (mediatype 2) uses its mid as the smid and keeps only complete services. A zero expiry, a
 * missing vid, or no usable service makes checkCertificateIsValid return false.
 */
package com.dalveren.mms.mmsgenericuploader.model.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.mms.mmsgenericuploader.MimeType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodCertificateTest {
    /**
     * A complete service entry; each test builds a certificate around it and varies the other
     * fields.
     */
    private static final String SERVICE =
            "{\"serviceid\":\"s1\",\"domain\":\"play.local\",\"uploaddomain\":\"up.local\",\"token\":\"t1\"}";

    private static VodCertificate parse(String json) {
        return new Gson().fromJson(json, VodCertificate.class);
    }

    @Test
    public void anAudioCertificateTakesItsMidAsSmidAndKeepsOnlyCompleteServices() {
        // The second service lacks uploaddomain, so only the first one, with token t1, is expected
        // to remain.
        VodCertificate audio = parse("{\"expire\":600,\"img_id\":\"i1\",\"mediatype\":2,\"mid\":42,\"services\":["
                + SERVICE + ",{\"serviceid\":\"s2\",\"domain\":\"play.local\",\"token\":\"t2\"}]}");
        // The arguments r1 and 0 are the same in every call, so only the JSON decides the result.
        assertTrue(audio.checkCertificateIsValid("r1", 0));
        assertEquals(MimeType.AUDIO, audio.getMimeType());
        // The numeric mid 42 comes back as the string "42".
        assertEquals("42", audio.getSmid());
        assertEquals(1, audio.getServiceCertificate().size());
        assertEquals("t1", audio.getServiceCertificate().get(0).getToken());
    }

    @Test
    public void anExpiredVideoWithoutVidOrWithoutUsableServiceIsRefused() {
        // An expire of 0 fails even with a vid and a complete service.
        assertFalse(parse("{\"expire\":0,\"img_id\":\"i1\",\"vid\":\"v1\",\"services\":[" + SERVICE + "]}")
                .checkCertificateIsValid("r1", 0));
        // The same as a valid video except that vid is absent.
        assertFalse(parse("{\"expire\":600,\"img_id\":\"i1\",\"services\":[" + SERVICE + "]}")
                .checkCertificateIsValid("r1", 0));
        // Has a vid, but its only service carries just serviceid, so no usable service is left.
        assertFalse(parse("{\"expire\":600,\"img_id\":\"i1\",\"vid\":\"v1\",\"services\":[{\"serviceid\":\"s1\"}]}")
                .checkCertificateIsValid("r1", 0));
    }
}
