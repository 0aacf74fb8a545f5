package com.dalveren.sz.mediasdk.photo.view

import com.dalveren.sz.mediasdk.ui.fragment.SSZMediaAlbumSingleChoiceFragment

/** The photo picker's page: the single-choice album, which reads the same arguments. */
typealias PhotoPickerFragment = SSZMediaAlbumSingleChoiceFragment
