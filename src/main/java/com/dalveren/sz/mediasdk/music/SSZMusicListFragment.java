/*
 * Loads one category of a tab's music, from a different argument layout than the parent's
 * newInstance builds. onCreate copies those arguments into the keys the parent reads, and it does
 * so before any view exists. loadTracks then asks the provider for the category list instead of
 * the whole tab.
 */
package com.dalveren.sz.mediasdk.music;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZMusicResponse;
import com.dalveren.sz.mediasdk.load.MusicLibProvider;

import java.util.List;

/**
 * The music of one category of a library tab: a music list page ({@link SSZRemoteMusicFragment})
 * made from the arguments "tabId", "globalConfig", "categoryId" and "playEventTargetPageTag" (the
 * page that a chosen track's ChooseMusicEvent names).
 */
public class SSZMusicListFragment extends SSZRemoteMusicFragment {
    public static IAFz3z perfEntry;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        SSZMediaGlobalConfig globalConfig = args.getParcelable("globalConfig");
        // The copies must be in place before onViewCreated. The parent's loader reads "tab" and
        // "key_jobId" there, and its download callback reads "source".
        args.putString("tab", args.getString("tabId", "hot"));
        // With no global config, the job id is the empty string rather than null.
        args.putString("key_jobId", globalConfig == null ? "" : globalConfig.getJobId());
        args.putString("source", args.getString("playEventTargetPageTag", ""));
    }

    @Override
    protected List<MusicInfo> loadTracks() {
        String jobId = getJobId();
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        MusicLibProvider provider = job == null ? null : job.getMusicLibProvider();
        if (provider == null) {
            // If there is no job or no provider, null is returned, and the parent shows that as
            // the empty-list message.
            return null;
        }
        Bundle args = requireArguments();
        // A missing categoryId is sent as -1, and a missing tab falls back to "hot", as in the
        // parent.
        SSZMusicResponse.MusicItem item = provider.getCategoryMusicList(jobId, args.getString("tab", "hot"),
                args.getInt("categoryId", -1));
        return item == null ? null : item.getList();
    }
}
