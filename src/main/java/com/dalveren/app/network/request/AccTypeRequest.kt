/*
 * Gson request body that sends an account type under the key acc_type.
 */
package com.dalveren.app.network.request

import com.google.gson.annotations.SerializedName

class AccTypeRequest(@SerializedName("acc_type") private val accType: Int)
