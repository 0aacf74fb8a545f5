package com.dalveren.sz.mediasdk.editpage.trim

/** What the trim page tracks of the user's actions on it. */
class TrimTrackActionInfo
