/*
 * The browser's presenter is injected from the hosting activity's component at construction, then
 * attached once the pager and buttons exist. Each page is tagged with its position so the save
 * button can find the image on screen. The activity's destroy event releases the presenter.
 */
package com.dalveren.chat.sdk.ui.image

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.dalveren.chat.sdk.di.ChatSdkActivityHost
import com.garena.android.appkit.eventbus.DataEvent
import com.garena.android.appkit.eventbus.GarenaEventBus

/**
 * The image browser: the images side by side in a pager, opened at the given one, with a close
 * button (tinted when a tint is given) and a save button that asks the presenter, through the
 * event bus, to save the image shown.
 */
class ImageBrowserView(
    val activity: AppCompatActivity,
    private val mediaList: List<ImageMediaEntity>,
    currentIndex: Int,
    backButtonTintColor: Int,
    private val disableRatioLimit: Boolean,
) : FrameLayout(activity) {

    lateinit var mPresenter: ImageBrowserPresenter

    val pager = ViewPager(activity)

    /**
     * The activity must be a ChatSdkActivityHost whose component is an ImageBrowserComponent, or
     * the cast fails. Injection sets mPresenter, which must happen before anything below uses it.
     */
    init {
        (activity as ChatSdkActivityHost).component<ImageBrowserComponent>().inject(this)
        setBackgroundColor(Color.BLACK)
        pager.adapter = ImageAdapter()
        // Set after the adapter, since ViewPager ignores the index while it has no adapter. An
        // index outside 0..size-1 is clamped.
        pager.currentItem = currentIndex
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val backButton = ImageButton(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setBackgroundColor(Color.TRANSPARENT)
            // A tint of 0 leaves the icon untinted.
            if (backButtonTintColor != 0) imageTintList = ColorStateList.valueOf(backButtonTintColor)
            setOnClickListener { handleBackPressed() }
        }
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        val saveButton = ImageButton(activity).apply {
            setImageResource(android.R.drawable.ic_menu_save)
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener {
                // The pager keeps only pages near the current one. With currentItem 2, this finds
                // the view tagged 2; if none exists, nothing is posted.
                pager.findViewWithTag<ImageView>(pager.currentItem)?.let {
                    GarenaEventBus.post("CHAT_SDK_ACTION_ONE", DataEvent(it), GarenaEventBus.BusType.NETWORK_BUS)
                }
            }
        }
        addView(saveButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // Attached only after the views exist, so the presenter sees a complete browser.
        mPresenter.attach(this)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // J is called before onDestroy, the order BasePresenter states.
                mPresenter.J(owner)
                mPresenter.onDestroy(owner)
            }
        })
    }

    fun handleBackPressed() {
        activity.finish()
    }

    private inner class ImageAdapter : PagerAdapter() {
        override fun getCount(): Int = mediaList.size

        /**
         * instantiateItem returns the page's view itself, so identity is the match.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).apply {
                // The position tag is what the save button's lookup uses.
                tag = position
                scaleType = ImageView.ScaleType.FIT_CENTER
                // With the ratio limit on, the view's bounds follow the image's aspect ratio.
                adjustViewBounds = !disableRatioLimit
            }
            container.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            Glide.with(imageView).load(mediaList[position].url).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
