package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.text.InputFilter

/**
 * The hashtag's keyword may hold at most the presenter's limit of characters behind its prefix.
 */
class HashtagLengthFilter(lengthLimit: Int) : InputFilter.LengthFilter(lengthLimit + HashtagPresenter.PREFIX.length)
