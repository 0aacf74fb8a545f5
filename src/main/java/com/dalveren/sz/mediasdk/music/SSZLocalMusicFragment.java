/*
 * Lists the device's music files by querying MediaStore instead of asking a library provider. It
 * reuses the parent fragment's list, loading thread and download-then-choose flow. Every row is
 * marked local, so the download callback keeps the row's own file path.
 */
package com.dalveren.sz.mediasdk.music;

import android.database.Cursor;
import android.provider.MediaStore;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.data.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The music library's local tab: the device's music files, each chosen as it is.
 */
public class SSZLocalMusicFragment extends SSZRemoteMusicFragment {
    public static IAFz3z perfEntry;

    @Override
    protected List<MusicInfo> loadTracks() {
        List<MusicInfo> found = new ArrayList<>();
        // The order of these columns fixes the indexes read below: 0 id, 1 title, 2 path, 3
        // duration, 4 album.
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
        // Only rows flagged as music are kept, sorted by title. The cursor is closed even on
        // failure, and a query exception reaches the parent's catch, which shows the load-failed
        // message.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor gives an empty list, which the parent shows as the empty-list message.
            while (cursor != null && cursor.moveToNext()) {
                MusicInfo track = new MusicInfo();
                track.isLocalMusic = true;
                track.songid = cursor.getLong(0);
                track.musicId = String.valueOf(track.songid);
                track.title = cursor.getString(1);
                track.musicPath = cursor.getString(2);
                // The store gives milliseconds, and duration keeps whole seconds by integer
                // division, so 95500 ms gives 95.
                track.durationMs = (int) cursor.getLong(3);
                track.duration = track.durationMs / 1000;
                track.albumId = cursor.getLong(4);
                found.add(track);
            }
        }
        return found;
    }
}
