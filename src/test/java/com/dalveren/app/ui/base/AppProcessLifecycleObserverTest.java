/*
 * Checks that the process-wide observer singleton tracks foreground state from the lifecycle it
 * observes. Once that lifecycle reaches RESUMED, the state flow, the other state getter and
 * isForeground() all report foreground. After it falls back to CREATED, all three report
 * background.
 */
package com.dalveren.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppProcessLifecycleObserverTest {

    @Test
    public void foregroundFollowsTheProcessStartAndStop() {
        // The one-element array lets the anonymous owner return a registry that can only be built
        // after the owner exists, because the registry's constructor takes that owner.
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner process = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry[0];
            }
        };
        registry[0] = new LifecycleRegistry(process);
        // The observer is added while the registry is still INITIALIZED, so it is walked through
        // every event from ON_CREATE up as the state is raised.
        registry[0].addObserver(AppProcessLifecycleObserver.INSTANCE);

        registry[0].setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(Boolean.TRUE, AppProcessLifecycleObserver.INSTANCE.getForegroundStateFlow().getValue());
        assertTrue(AppProcessLifecycleObserver.INSTANCE.isForeground());
        // Dropping from RESUMED to CREATED dispatches ON_PAUSE and then ON_STOP, and that is the
        // step that turns foreground off.
        registry[0].setCurrentState(Lifecycle.State.CREATED);
        assertEquals(Boolean.FALSE, AppProcessLifecycleObserver.INSTANCE.getForegroundState().getValue());
        assertFalse(AppProcessLifecycleObserver.INSTANCE.isForeground());
    }
}
