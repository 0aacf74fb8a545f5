package com.dalveren.android.pluginchat.helper.title

/**
 * The title a chat screen shows.
 */
class TitleState(var title: String)
