/*
 * Stand-in for the SSZ player's configuration (the player engine is outside code): the player SDK's
 * configuration with the voice-overs laid over the video as one list that can be added to.
 */
package com.dalveren.sz.sszplayer;

import com.dalveren.sz.player.config.PlayerConfig;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;

import java.util.ArrayList;
import java.util.List;

public class SSZPlayerConfig extends PlayerConfig {

    public List<VoiceOverData> getVoiceOverDataList() {
        if (!(voiceOverList instanceof ArrayList)) {
            voiceOverList = voiceOverList == null ? new ArrayList<>() : new ArrayList<>(voiceOverList);
        }
        return voiceOverList;
    }
}
