package com.dalveren.sz.mediasdk.voiceover.bean

/** What the user did on the voice-over page, reported when it closes. */
class VoiceOverBean {
    var stoppedVideo = false
    var playedVideo = false
    var movedSlider = false
}
