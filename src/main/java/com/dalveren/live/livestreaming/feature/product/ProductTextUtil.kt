package com.dalveren.live.livestreaming.feature.product

import com.dalveren.br.R
import com.dalveren.live.livestreaming.util.ResourceUtils

/** The streaming-price tag's text when it shows no count-down. */
fun getDefaultText(): String = ResourceUtils.getString(R.string.live_streaming_streaming_price)
