/*
 * Checks that the safe-mode service is declared in the manifest, can be created under Robolectric
 * and returns null from onBind, so it can be started but not bound.
 */
package com.dalveren.app.safemode.presentation.service;

import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SafeModeServiceTest {

    @Test
    public void declaredServiceStartsAndRefusesBinding() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(context, SafeModeService.class);
        // Throws if the manifest does not declare the service.
        context.getPackageManager().getServiceInfo(name, 0);
        Intent intent = new Intent().setComponent(name);
        // create() runs only onCreate, and destroy() at the end finishes the service's lifecycle
        // before the test returns.
        ServiceController<SafeModeService> controller =
                Robolectric.buildService(SafeModeService.class, intent).create();
        assertNull(controller.get().onBind(intent));
        controller.destroy();
    }
}
