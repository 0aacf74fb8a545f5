/*
 * Shows the network troubleshooting screen and puts one of two fragments into its container,
 * chosen by whether a network connection is available when the activity is created.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.network

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.shopeetracker.utils.NetworkUtils
import com.dalveren.br.R

class NetworkTroubleShootingActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_troubleshooting)
        val context: Context = applicationContext
        // This check runs on each onCreate, including recreation, so the replaced fragment always
        // reflects connectivity at that moment.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragmentLayout, TroubleshootingFragment(), null).commit()
        } else {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragmentLayout, NoNetworkFragment(), null).commit()
        }
    }

    fun back(view: View) {
        finish()
    }
}
