package com.dalveren.addon.commonerrorhandler.impl.ui.network

import androidx.fragment.app.Fragment
import com.dalveren.br.R

/**
 * Shown by the troubleshooting screen when the device has no network.
 */
class NoNetworkFragment : Fragment(R.layout.fragment_network_no_network)
