/*
 * Opens ImageBrowserActivity with two images and a start index of 1. It checks that the pager
 * starts on that index and that the control at child 2 shows the gallery permission dialog while
 * the presenter holds the image view on screen. It then checks that back finishes the activity.
 */
package com.dalveren.chat.sdk.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    @Test
    public void opensAtTheGivenImageAsksForTheGalleryBeforeSavingAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putParcelableArrayListExtra(ImageBrowserActivity.EXTRA_MEDIA_LIST, new ArrayList<>(Arrays.asList(
                        new ImageMediaEntity("https://img.example/a.jpg"), new ImageMediaEntity("https://img.example/b.jpg"))))
                .putExtra(ImageBrowserActivity.EXTRA_CURRENT_INDEX, 1);
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        // The content view is the ImageBrowserView itself, which exposes the pager.
        ImageBrowserView view = (ImageBrowserView) activity.getContentView();
        assertEquals(1, view.getPager().getCurrentItem());

        // Each page's image view carries its index as a tag, so page 1 is found by the Integer tag
        // 1.
        ImageView shown = view.getPager().findViewWithTag(1);
        // A 4x4 bitmap gives the shown page an image to save.
        shown.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.getChildAt(2).performClick();
        // Idling the main looper runs the posted work, so the dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.chat_sdk_msg_permission_gallery), shadowOf(dialog).getMessage().toString());
        // The presenter keeps the same image view that was on screen when saving was asked for.
        assertEquals(shown, view.mPresenter.getImageView());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
