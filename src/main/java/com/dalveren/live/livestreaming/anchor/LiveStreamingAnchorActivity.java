package com.dalveren.live.livestreaming.anchor;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.live.livestreaming.anchor.costreaming.CoStreamController;
import com.dalveren.sdk.ui.PollingCardCallback;

/**
 * The streamer's page, as far as the live video container and the poll card reach it: its co-stream
 * and the helper told when the poll card shows and goes. The page itself (its layout, pusher and
 * controllers) is in no file.
 */
public class LiveStreamingAnchorActivity extends AppCompatActivity {
    public CoStreamController coStreamController;
    public PollingCardCallback uiHelper;
}
