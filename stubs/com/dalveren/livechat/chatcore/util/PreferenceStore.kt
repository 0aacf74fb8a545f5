// Stand-in for the live-chat SDK's chat core (no registry serves it): the chat's private store over its preferences.
package com.dalveren.livechat.chatcore.util

import android.content.SharedPreferences

class PreferenceStore(val preferences: SharedPreferences)
