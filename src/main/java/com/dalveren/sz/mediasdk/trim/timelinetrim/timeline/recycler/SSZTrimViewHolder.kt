/*
 * Declares an empty, open class with no members for other classes to extend.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.recycler

open class SSZTrimViewHolder
