package com.velviria.player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The native player's events as its owner takes them: each event code with its data, the periodic
 * network status, and the live stream's tracking rows built from that status.
 */
public interface MMCDefaultPlayEventListener {
    void onPlayEvent(int event, MMCBundle evt);

    void onNetStatus(HashMap<String, String> netStatus);

    void onTrackingData(ArrayList<HashMap<String, String>> trackingData);
}
