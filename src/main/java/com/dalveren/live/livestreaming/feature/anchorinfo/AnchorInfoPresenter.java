package com.dalveren.live.livestreaming.feature.anchorinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.common.data.UserInfoEntity;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.sz.livelogreport.UrlUtils;

import java.util.Locale;

/**
 * Presenter of the streamer's info area: the avatar, name and info line it fills (the viewers' info area:
 * its layout, portrait and name).
 */
public class AnchorInfoPresenter {
    public final LiveStreamingInfoAvatarView avatarView;
    public final TextView nameView;
    public final TextView infoView;
    public final View infoLayout;
    public final ImageView portraitView;

    public AnchorInfoPresenter(LiveStreamingInfoAvatarView avatarView, TextView nameView, TextView infoView) {
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.infoView = infoView;
        this.infoLayout = null;
        this.portraitView = null;
    }

    public AnchorInfoPresenter(View infoLayout, ImageView portraitView, TextView nameView) {
        this.avatarView = null;
        this.nameView = nameView;
        this.infoView = null;
        this.infoLayout = infoLayout;
        this.portraitView = portraitView;
    }

    /** The user's name, and the portrait (the default portrait when there is none or it fails to load). */
    public void setUserInfo(UserInfoEntity user) {
        nameView.setText(user.nickname);
        if (avatarView != null) {
            avatarView.setAnchorAvatarUrl(user.portrait);
        } else if (portraitView != null) {
            if (ListUtils.isEmpty(user.portrait)) {
                portraitView.setImageResource(R.drawable.live_streaming_ic_default_portrait);
            } else {
                ImageLoaderHolder.getImageLoader().with(portraitView.getContext()).load(UrlUtils.toImageUrl(user.portrait))
                    .placeholder(R.drawable.live_streaming_ic_default_portrait)
                    .error(R.drawable.live_streaming_ic_default_portrait)
                    .into(portraitView);
            }
        }
    }

    /** A count as shown: 999, 1.2K, 12.5K, 1.3M (one decimal, cut, a trailing .0 dropped). */
    public String formatMemberCount(long count) {
        if (count < 1000) {
            return String.valueOf(Math.max(0, count));
        }
        long unit = count < 1_000_000 ? 1000 : 1_000_000;
        long tenths = count * 10 / unit;
        String number = tenths % 10 == 0 ? String.valueOf(tenths / 10)
            : String.format(Locale.US, "%d.%d", tenths / 10, tenths % 10);
        return number + (unit == 1000 ? "K" : "M");
    }
}
