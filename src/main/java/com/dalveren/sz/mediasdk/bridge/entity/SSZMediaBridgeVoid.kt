/*
 * Declares an empty class, kept by @Keep, with no fields or methods.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep

@Keep
class SSZMediaBridgeVoid {

}
