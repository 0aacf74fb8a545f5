package com.dalveren.sz.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.constraintlayout.widget.h;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalveren.sz.log.LogManager;
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler;
import com.dalveren.sz.videoengine.consts.VideoEngineConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaSDKSupportApplicationTest {

    @Test
    public void launchSetsUpTheMediaSdkAndItsObserverHearsTheProcessComeForward() throws Exception {
        // The application's launch graph made the media SDK's support part.
        assertEquals("1.55.3", VideoEngineConsts.sdkVersion);
        assertEquals(RuntimeEnvironment.getApplication(), LogManager.context);
        assertTrue(KeyEventHandler.callback instanceof h);

        boolean[] started = new boolean[1];
        MediaSDKProcessLifecycleObserver.Holder.INSTANCE.getListeners().add(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                started[0] = true;
            }
        });
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process owner lives as long as the JVM: an earlier test's activity may have left it started.
        process.setCurrentState(Lifecycle.State.CREATED);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The observer is registered from a worker thread through the main thread.
        for (int i = 0; i < 500 && !started[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(started[0]);
    }
}
