package com.dalveren.sz.mediasdk.sticker.product

import com.dalveren.sz.mediasdk.ui.fragment.SSZMediaAlbumSingleChoiceFragment

/** The product sticker page's album tab: the single-choice album, which reads the same arguments. */
typealias AlbumFragment = SSZMediaAlbumSingleChoiceFragment
