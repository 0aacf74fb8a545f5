/*
 * Builds an SSZLocalMedia from a one-row MediaStore cursor under Robolectric and checks the fields
 * read from its columns. It then writes the media to a Parcel and reads it back through CREATOR,
 * to check that path, duration, height and picture type survive the round trip.
 */
package com.dalveren.sz.mediasdk.media;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.os.Parcel;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSZLocalMediaTest {

    @Test
    public void aMediaStoreRowBecomesMediaThatSurvivesAParcel() {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.BITRATE});
        // Values follow the column order above: id 7, a video path, a duration of 10200 ms, the
        // mime type, 1080x1920 and a bitrate of 2500000.
        cursor.addRow(new Object[]{7L, "/sdcard/DCIM/clip.mp4", 10200L, "video/mp4", 1080, 1920, 2500000L});
        cursor.moveToFirst();

        SSZLocalMedia media = SSZLocalMedia.valueOf(cursor);

        assertEquals(7L, media.getId());
        assertEquals("/sdcard/DCIM/clip.mp4", media.getPath());
        assertEquals(10200L, media.getDuration());
        assertEquals(1080, media.getWidth());
        // The cursor's 2500000 is expected back as 2500, so valueOf is required to scale the
        // bitrate column down by 1000.
        assertEquals(2500L, media.getBitrate());

        Parcel parcel = Parcel.obtain();
        media.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 first, or createFromParcel would start reading
        // past the written data.
        parcel.setDataPosition(0);
        SSZLocalMedia read = SSZLocalMedia.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(media.getPath(), read.getPath());
        assertEquals(media.getDuration(), read.getDuration());
        assertEquals(media.getHeight(), read.getHeight());
        assertEquals(media.getPictureType(), read.getPictureType());
    }
}
