/*
 * Builds the path of an errorDir directory and of errorTest.txt inside it, under either the app's
 * data directory or the parent of its external cache directory. A checkbox picks which root is
 * used, and its listener rebuilds both File objects together so the buttons always show a matching
 * pair. The buttons only display paths in toasts and do not touch the file system.
 */
package com.dalveren.app.dre.codepush.debug

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.br.R
import kotlinx.android.synthetic.main.dre_code_push_delete_file_operation_debug.*
import java.io.File

class CodePushFileOperationActivity:AppCompatActivity() {
    companion object {
        /**
         * Parent of filesDir, the app's private data directory. It is resolved once on first use
         * and shared by all instances, and !! throws if filesDir is null.
         */
        private val baseDirLazy by lazy { ShopeeApplication.getInstance().filesDir!!.parentFile }
        private val cacheDirLazy: String? by lazy {
            try {
                // Falls back to a fixed external path built from the package name when there is no
                // external cache dir. Any exception leaves this null, and File(null, child) then
                // gives a relative path holding only the child.
                ShopeeApplication.getInstance().externalCacheDir?.parentFile?.absolutePath ?: "/sdcard/Android/data/${ShopeeApplication.getInstance().packageName}/"
            } catch (e: Exception){
                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dre_code_push_delete_file_operation_debug)

        // Starts true, so the data directory is used until the checkbox changes.
        var isParentFile = true

        var errorDirFile: File
        if (isParentFile) {
            errorDirFile = File(baseDirLazy, "errorDir")
        } else {
            errorDirFile = File(cacheDirLazy, "errorDir")
        }
        var errorFile = File(errorDirFile, "errorTest.txt")
        check.setOnCheckedChangeListener { _, isChecked ->
            isParentFile = isChecked
            errorDirFile = if (isParentFile) File(baseDirLazy, "errorDir") else File(cacheDirLazy, "errorDir")
            errorFile = File(errorDirFile, "errorTest.txt")
        }

        btn_file.setOnClickListener {
            Toast.makeText(this, "${errorDirFile.absolutePath}\n${errorFile.absolutePath}", Toast.LENGTH_SHORT).show()
        }
        btn_read.setOnClickListener {
            Toast.makeText(this, errorFile.absolutePath, Toast.LENGTH_SHORT).show()
        }
        btn_read_file.setOnClickListener {
            // Shows the base data directory whatever the checkbox state.
            Toast.makeText(this, baseDirLazy.absolutePath, Toast.LENGTH_SHORT).show()
        }
    }
}
