package com.dalveren.adstracking.models

import androidx.annotation.Keep

/**
 * A nested part of an ads tracking model; it holds whatever the tracking JSON gives under its key.
 */
@Keep
class Internal
