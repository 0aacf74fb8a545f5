package com.dalveren.live.livestreaming.anchor;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.live.livestreaming.anchor.costreaming.CoStreamController;

/**
 * The streamer's page, as far as the live video container reaches it: its co-stream. The page
 * itself (its layout, pusher and controllers) is in no file.
 */
public class LiveStreamingAnchorActivity extends AppCompatActivity {
    public CoStreamController coStreamController;
}
