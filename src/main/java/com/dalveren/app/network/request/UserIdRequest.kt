/*
 * Gson request body that sends a user id under the key userid.
 */
package com.dalveren.app.network.request

import com.google.gson.annotations.SerializedName

class UserIdRequest(@SerializedName("userid") private val userId: Long)
