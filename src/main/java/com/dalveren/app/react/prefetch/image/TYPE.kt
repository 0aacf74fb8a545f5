package com.dalveren.app.react.prefetch.image

import androidx.annotation.Keep

/**
 * The kind of value a group of default paths leads to in a page's data: a whole image URL, or an
 * image id that the suffix (such as "_tn") turns into an image of the image server. The names are
 * a guess: no file names the kinds.
 */
@Keep
enum class TYPE {
    URL,
    IMAGE_ID
}
