/*
 * Implements a recovery screen whose layout binds four action buttons and a loading panel. It
 * highlights a suggested button based on the stored latestAppVersion flag, plays a loading
 * animation, resets the crash count and starts a CodePush recover with RecoverCallback right away.
 * Tapping update opens the store listing. Tapping reset opens a confirmation dialog wired to
 * ResetDialogCallback. Tapping back home relaunches the app. Because initLayout runs inside the
 * inherited onCreate, every lateinit view is assigned before its click listener is attached.
 */
package com.dalveren.app.safemode.presentation.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.dalveren.app.dre.codepush.CodePushManager
import com.dalveren.app.ext.ViewExt
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.safemode.data.dao.SafeModeDao
import com.dalveren.app.safemode.presentation.viewmodel.SafeModeViewModel
import com.dalveren.app.ui.base.DialogHost
import com.dalveren.app.ui.dialog.AppDialog
import com.dalveren.br.R
import com.dalveren.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch

class SafeModeRecoverActivity : SafeModeActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Holds the single highlighted button; it is null until the first selectButton call.
     */
    private var selectedButton: TextView? = null

    private lateinit var loadingLayout: ViewGroup
    private lateinit var loadingImage: ImageView
    private lateinit var resetShopee: TextView
    private lateinit var updateShopee: TextView
    private lateinit var backHome: TextView
    private lateinit var reportIssue: TextView

    private lateinit var loadingTitle: TextView
    private lateinit var loadingMsg: TextView

    private lateinit var viewModel: SafeModeViewModel

    override fun initLayout() {
        setContentView(R.layout.layout_safe_mode_recover_activity)
        loadingLayout = findViewById(R.id.loading_layout)
        loadingImage = findViewById(R.id.red_dot_image)
        resetShopee = findViewById(R.id.reset_shopee)
        updateShopee = findViewById(R.id.update_shopee)
        backHome = findViewById(R.id.back_home)
        reportIssue = findViewById(R.id.report_issue)
        loadingTitle = findViewById(R.id.loading_title)
        loadingMsg = findViewById(R.id.loading_msg)

        resetShopee?.setOnClickListener(this)
        updateShopee?.setOnClickListener(this)
        backHome?.setOnClickListener(this)
        reportIssue?.setOnClickListener(this)

        // SafeModeDao is initialised before preferences is read. When the key is missing, the
        // default of true keeps the update button visible and selected. When preferences is null,
        // the comparison with false also fails, so update is chosen.
        SafeModeDao.init(this)
        if (SafeModeDao.preferences?.getBoolean("latestAppVersion", true) == false) {
            updateShopee?.visibility = View.GONE
            selectButton(resetShopee)
        } else {
            selectButton(updateShopee)
        }

        setLoadingState(
            true,
            resources.getString(R.string.sp_safe_mode_identify),
            resources.getString(R.string.sp_safe_mode_loading)
        )
        // Loads the animated loading GIF into the red dot image view.
        Glide.with(this).asGif().load(R.raw.loading_animation).into(loadingImage)

        // The crash count is cleared as soon as this screen builds, before the recover call below
        // reports back.
        clearSafeModeState()

        viewModel = ViewModelProvider(this).get(SafeModeViewModel::class.java)

        lifecycleScope.launch {
            checkVersion()
        }
        CodePushManager.instance.recover(RecoverCallback(this))
    }

    /**
     * Moves the highlight. The previous button gets black87 text on the outline background, and
     * the new one gets white text on btn_primary2. Selecting the current button again changes
     * nothing.
     */
    private fun selectButton(button: TextView) {
        if (selectedButton === button) return

        selectedButton?.setTextColor(resources.getColor(R.color.black87))
        selectedButton?.setBackgroundResource(R.drawable.button_outline)

        button.setTextColor(resources.getColor(R.color.white))
        button.setBackgroundResource(R.drawable.btn_primary2)

        selectedButton = button
    }

    /**
     * The texts are updated only when showing, so hiding the panel keeps the last title and
     * message.
     */
    private fun setLoadingState(isShow: Boolean, title: String, msg: String) {
        ViewExt.setVisible(loadingLayout, isShow)

        if (isShow) {
            loadingTitle.text = title
            loadingMsg.text = msg
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.update_shopee -> {
                selectButton(updateShopee)
                // The market URI needs an app that handles it. Without one, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    val uri = Uri.parse("market://details?id=" + packageName)
                    val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(myAppLinkToMarket)
                } catch (e: ActivityNotFoundException) {
                    ToastManager.instance.show(
                        resources.getString(R.string.sp_cannot_find_local_market_app),
                        null
                    )
                }
            }

            R.id.reset_shopee -> {
                // Uses AppDialog's builder when this activity is a DialogHost and MaterialDialog's
                // builder otherwise; both builders are configured the same way below.
                val dialogBuilder = when (this) {
                    is DialogHost -> AppDialog.Builder(this)
                    else -> MaterialDialog.DialogBuilder(this)
                }
                dialogBuilder.title = resources.getString(R.string.sp_safe_mode_reset_shopee)
                dialogBuilder.content(resources.getString(R.string.sp_safe_mode_reset_dialog_content))
                dialogBuilder.cancelable = true
                dialogBuilder.negativeColor(resources.getColor(R.color.black87))
                dialogBuilder.positiveColor(resources.getColor(R.color.primary))
                dialogBuilder.positiveText = resources.getString(R.string.sp_safe_mode_reset_dialog_confirm)
                dialogBuilder.negativeText = resources.getString(R.string.cancel)
                dialogBuilder.callback = ResetDialogCallback(this)
                dialogBuilder.show()
                // The reset button is highlighted once the dialog is shown, whether or not the
                // user confirms.
                selectButton(resetShopee)
            }

            R.id.back_home -> {
                selectButton(backHome)
                // restartApp clears safeModeRef and finishes this screen.
                restartApp()
            }
        }
    }

    private suspend fun checkVersion() {
    }


}
