/*
 * Opens SSZPhotoPickerDialog over a FragmentActivity, backed by a fake MediaStore provider that
 * holds one real JPEG. It waits for the album grid to fill, taps the first cell, and checks that
 * the listener received that photo's path. The provider and its photoPath field are borrowed from
 * SSZMediaAlbumSingleChoiceActivityTest, and the SDK is exited after the test.
 */
package com.dalveren.sz.mediasdk.photo.view

import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivityTest
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSZPhotoPickerDialogTest {

    @After
    fun endJobs() {
        SSZMediaManager.getInstance().exitMediaSDK()
    }

    @Test
    fun pickedPhotoGoesToTheListener() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme must be set on the activity before setup creates it, so that views inflated
        // later resolve against a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val photo = File(activity.cacheDir, "photo.jpg")
        // Writes an 80x60 JPEG, so the file is a decodable image and not just a path.
        FileOutputStream(photo).use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The borrowed provider, registered under MediaStore's authority, answers media store
        // queries with the path set here.
        SSZMediaAlbumSingleChoiceActivityTest.photoPath = photo.path
        Robolectric.setupContentProvider(SSZMediaAlbumSingleChoiceActivityTest.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val config = SSZMediaGlobalConfig.Builder()
            .setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "1003" }).build()
        val jobId = SSZMediaManager.getInstance().createMediaJob(config)
        var picked: SSZLocalMedia? = null

        val dialog = SSZPhotoPickerDialog().apply {
            configKey = jobId
            listener = object : SSZPhotoPickerDialog.PickerListener {
                override fun onMediaSelected(info: SSZLocalMedia) {
                    picked = info
                }

                override fun onCancel() {
                }
            }
        }
        dialog.show(activity.supportFragmentManager, "photo_picker")
        shadowOf(Looper.getMainLooper()).idle()
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.media_sdk_rv_album)
        // Polls up to 200 times at 10 ms, about 2 s, for the album to load. The loop does not fail
        // on timeout.
        for (i in 0 until 200) {
            if (grid.adapter!!.itemCount > 0) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The grid is measured and laid out at 1080x1920 so that its cells exist as child views
        // before one is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(photo.path, picked!!.path)
    }
}
