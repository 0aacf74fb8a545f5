/*
 * Runs one media-store query at a time through the activity's LoaderManager and forwards its
 * cursor to a Callback. init must come before load, which passes the folder id in the loader's
 * arguments; onCreateLoader turns those arguments and mediaType into a selection on the external
 * files table, newest first, and the loader's results and resets go to the callback.
 */
package com.dalveren.sz.mediasdk.media.loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the device's media of one folder from the media store, newest first, through the page's
 * LoaderManager. {@link #mediaType} picks photos (1), videos (2) or both (any other value).
 */
public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;
    private static final String ARG_FOLDER_ID = "folder_id";
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
    };
    // The bitrate column is there from Android R; without it every video is probed again.
    private static final String[] PROJECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? withBitrate(COLUMNS) : COLUMNS;

    /**
     * Read in onCreateLoader, so a change takes effect on the next load.
     */
    public int mediaType;
    private FragmentActivity activity;
    /**
     * Null until init; results and resets arriving without it are dropped.
     */
    private Callback callback;

    public interface Callback {
        void onLoadFinished(Loader<Cursor> loader, Cursor data);

        void onLoaderReset();
    }

    public void init(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Queries the folder again; the result goes to the callback on the main thread. */
    public void load(SSZLocalMediaFolder folder) {
        Bundle args = new Bundle();
        // A null folder stands for all folders.
        args.putString(ARG_FOLDER_ID, folder == null ? SSZLocalMediaFolder.ALBUM_ID_ALL : folder.getId());
        // Restarting under the same id drops the running or finished query and starts one with the
        // new arguments, so only the latest load reports.
        LoaderManager.getInstance(activity).restartLoader(LOADER_ID, args, this);
    }

    private static String[] withBitrate(String[] columns) {
        // Appends BITRATE after the others: the 11 columns become 12, with BITRATE at index 11,
        // leaving each other column's index as it was.
        String[] all = Arrays.copyOf(columns, columns.length + 1);
        all[columns.length] = MediaStore.Video.VideoColumns.BITRATE;
        return all;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        // Two placeholders always; a single type fills both with the same value, so the text stays
        // the same for every mediaType.
        selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append(" IN (?,?)");
        if (mediaType == 1) {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (mediaType == 2) {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            selectionArgs.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        // Rows of size 0 are left out.
        selection.append(" AND ").append(MediaStore.MediaColumns.SIZE).append(" > 0");
        String folderId = args == null ? null : args.getString(ARG_FOLDER_ID);
        // The all-folders id, or no id at all, adds no bucket filter; any other id is matched
        // against BUCKET_ID as a third argument. Example: mediaType 2 and folder "42" give the
        // arguments video, video, 42.
        if (folderId != null && !SSZLocalMediaFolder.ALBUM_ID_ALL.equals(folderId)) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append(" = ?");
            selectionArgs.add(folderId);
        }
        return new CursorLoader(activity, FILES_URI, PROJECTION, selection.toString(),
                selectionArgs.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (callback != null) {
            callback.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // After a reset the previous cursor is about to close, so the callback must stop using it.
        if (callback != null) {
            callback.onLoaderReset();
        }
    }
}
