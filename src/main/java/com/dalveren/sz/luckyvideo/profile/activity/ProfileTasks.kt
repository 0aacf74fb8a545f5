package com.dalveren.sz.luckyvideo.profile.activity

import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive.SensitiveTipView
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import android.view.View

/** The profile fetched from the server fills the state, then the views; a failure, the network toast. */
class ProfileFetchCallback(private val state: ProfileState, private val onDone: () -> Unit) : HttpCallback<ProfileParam?> {
    override fun validate() {}

    override fun onSuccess(result: ProfileParam?) {
        if (result != null) state.apply(result)
        onDone()
    }

    override fun onFailure(error: HttpError) = state.activity.showSaveResult(false)
}

/** Loads the suggested names from the server; the name's touch shows them. */
class NameSuggestionTask(private val state: ProfileState) : Runnable {
    override fun run() {
        ShopeeVideoRepository.getService().suggestNames().enqueue(object : HttpCallback<List<String>?> {
            override fun validate() {}

            override fun onSuccess(result: List<String>?) {
                state.activity.suggestedNames = result.orEmpty()
            }

            override fun onFailure(error: HttpError) {}
        })
    }
}

/** A name check's result, on the UI thread. */
class NameCheckResultRunnable(private val activity: ProfileActivity, private val code: Int) : Runnable {
    override fun run() = activity.onNameCheckResult(code)
}

/** The bio shows once its field is laid out. */
class BioInitRunnable(private val activity: ProfileActivity) : Runnable {
    override fun run() = (activity.findViewCached(R.id.et_bio_content) as RobotoEditText).setText(activity.state.bio)
}

/** The sensitive name's tip: edit goes back to the name, submit saves the profile as it is. */
class PreloadTask(private val activity: ProfileActivity) : SensitiveTipView.ChoiceListener {
    private fun hide() {
        activity.findViewCached(R.id.rl_sensitive_view)?.visibility = View.GONE
    }

    override fun onClose() = hide()

    override fun onCancel() {
        hide()
        activity.state.refreshAfterSave()
    }

    override fun onConfirm() {
        hide()
        activity.findViewCached(R.id.et_profile_name)?.requestFocus()
    }
}
