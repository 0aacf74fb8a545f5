/*
 * Checks how RegisterCallbackImpl turns evaluation codes into the NetworkStatus values it passes
 * to the listener.
 */
package com.dalveren.weaknetwork;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RegisterCallbackImplTest {

    @Test
    public void evaluationCodesBecomeStatuses() {
        List<NetworkStatus> seen = new ArrayList<>();
        RegisterCallback callback = new RegisterCallbackImpl(new CallbackListener(seen::add));
        // Codes 3, 2 and 1 give GOOD, WEAK and OFFLINE, while 0 and the unlisted 7 both give
        // UNKNOWN.
        for (int code : new int[]{3, 2, 1, 0, 7}) {
            callback.onEvaluate(code);
        }
        assertEquals(Arrays.asList(NetworkStatus.GOOD, NetworkStatus.WEAK, NetworkStatus.OFFLINE,
                NetworkStatus.UNKNOWN, NetworkStatus.UNKNOWN), seen);
    }
}
