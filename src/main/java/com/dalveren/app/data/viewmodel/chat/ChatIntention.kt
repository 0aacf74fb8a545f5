package com.dalveren.app.data.viewmodel.chat

import android.os.Parcelable

/**
 * What a chat room is opened for, handed to it in its intent's extras.
 */
abstract class ChatIntention : Parcelable
