package com.dalveren.live.livestreaming.base

import androidx.fragment.app.DialogFragment

/** The live pages' dialogs: a dialog fragment that a live page shows over itself. */
open class BaseDialogFragment : DialogFragment()
