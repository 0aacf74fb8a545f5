package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.music.SSZMusicChooseActivity
import com.dalveren.sz.mediasdk.music.v3.MusicLibManager

/** Taps on the v3 music panel's empty space go no further. */
class ConsumeClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View) {}

    companion object {
        @JvmField
        val INSTANCE = ConsumeClickListener()
    }
}

/** The volume entrance: the host shows its volume panel. */
class VolumeClickListener(private val panel: SSZMusicPanelViewV3) : View.OnClickListener {
    override fun onClick(view: View) {
        panel.viewModel?.reportMusicPanelSelected(1)
        panel.musicEditPanelCallback?.showVolumePanel()
    }
}

/** The search entrance: the host opens the music search. */
class SearchClickListener(private val panel: SSZMusicPanelViewV3) : View.OnClickListener {
    override fun onClick(view: View) {
        panel.musicEditPanelCallback?.showSearchPanel()
    }
}

/** "All music" opens the whole music library, which hands the chosen music back under request 111. */
class AllMusicClickListener(private val panel: SSZMusicPanelViewV3) : View.OnClickListener {
    override fun onClick(view: View) {
        openLibrary(panel.context, panel.viewModel)
    }

    companion object {
        fun openLibrary(context: Context, viewModel: SSZMusicPanelViewModel?) {
            val activity = context as? Activity ?: return
            viewModel ?: return
            val duration = EditPageManager.getInstance().getComposeEntity(viewModel.jobId)?.videoMillisecondDuration ?: -1L
            SSZMusicChooseActivity.launchForResult(activity, viewModel.globalConfig, viewModel.curUsedMusicInfo, 2, 1, null,
                duration, false, viewModel.getPostType())
        }
    }
}

/** The tabs came: one page of music a tab, named in the tab bar; the loading and failure notes go. */
class TabDataObserver(private val panel: SSZMusicPanelViewV3) : Observer<List<SSZMusicTabResponse.TabInfo>> {
    private var mediator: TabLayoutMediator? = null

    override fun onChanged(tabs: List<SSZMusicTabResponse.TabInfo>) {
        panel.loadingView?.visibility = View.GONE
        panel.loadingFailedView?.visibility = View.GONE
        panel.allMusicText?.visibility = View.VISIBLE
        panel.divideLine?.visibility = View.VISIBLE
        val pager = panel.viewPager ?: return
        val adapter = SSZMusicPanelViewV3.TabPagerAdapter(tabs, panel.context, panel.viewModel, panel, panel.musicPanelShow)
        panel.adapter = adapter
        pager.adapter = adapter
        mediator?.detach()
        mediator = panel.tabLayout?.let { TabLayoutMediator(it, pager) { tab, position -> tab.text = tabs[position].name }.apply { attach() } }
        if (!panel.isTabInitialized) {
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (!panel.ignorePageChange) panel.currentTabPosition = position
                }
            })
            panel.isTabInitialized = true
        }
        panel.tabContainer?.visibility = View.VISIBLE
    }
}

/** The tabs failed: the failure note, which loads them again when tapped. */
class TabErrorObserver(private val panel: SSZMusicPanelViewV3) : Observer<String?> {
    override fun onChanged(message: String?) {
        panel.loadingView?.visibility = View.GONE
        panel.loadingFailedView?.visibility = View.VISIBLE
    }
}

/** A tab's music came: to that tab, or the recent music to every list tab. */
class MusicListObserver(private val panel: SSZMusicPanelViewV3) : Observer<Pair<String, List<MusicInfo>>> {
    override fun onChanged(data: Pair<String, List<MusicInfo>>) {
        val tabViews = panel.adapter?.tabViews ?: return
        for (tabView in tabViews) {
            if (data.first == MusicLibManager.RECENT_TAB) {
                if (tabView.type == 1) tabView.showRecentMusic()
            } else if (tabView.tabId == data.first) {
                tabView.setMusicList(data.second)
            }
        }
    }
}

/** A tab's music failed: that tab says so. */
class ListErrorObserver(private val panel: SSZMusicPanelViewV3) : Observer<String> {
    override fun onChanged(tabId: String) {
        panel.adapter?.tabViews?.filter { it.tabId == tabId }?.forEach { it.showLoadFailed() }
    }
}
