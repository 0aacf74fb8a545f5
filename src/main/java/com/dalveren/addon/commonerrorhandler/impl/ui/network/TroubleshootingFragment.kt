package com.dalveren.addon.commonerrorhandler.impl.ui.network

import androidx.fragment.app.Fragment
import com.dalveren.br.R

/**
 * Shown by the troubleshooting screen when the device has a network: the steps to try next.
 */
class TroubleshootingFragment : Fragment(R.layout.fragment_network_troubleshooting)
