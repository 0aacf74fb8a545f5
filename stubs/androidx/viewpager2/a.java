/*
 * Stand-in for an obfuscated class that no published library holds (named by the code as
 * androidx.viewpager2.a): the factory of the editor video player that the multi-clip video view sets.
 */
package androidx.viewpager2;

import android.content.Context;

import com.dalveren.sz.player.base.BaseVideoView;
import com.dalveren.sz.sspplayer.SSPVideoPlayer;

public class a implements BaseVideoView.PlayerFactory<SSPVideoPlayer> {
    /** Whether the app is in the foreground, as the MMS player's provider marks it. */
    public static boolean k = true;

    @Override
    public SSPVideoPlayer createPlayer(Context context) {
        return new SSPVideoPlayer(context);
    }
}
