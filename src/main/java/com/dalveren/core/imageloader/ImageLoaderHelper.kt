/*
 * An internal singleton with a mutable tag and counter and no behaviour of its own.
 */
package com.dalveren.core.imageloader

internal object ImageLoaderHelper {

  var TAG : String = ""

  var count : Int = 0

}
