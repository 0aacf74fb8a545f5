/*
 * Acts as a menu for storage debugging. Each of its three buttons starts a separate activity, one
 * for files, one for shared preferences and one for MMKV, and this screen keeps no state of its
 * own.
 */
package com.dalveren.app.dre.codepush.debug

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.br.R
import kotlinx.android.synthetic.main.dre_code_push_debug.*

class CodePushDebugActivity : AppCompatActivity() {
    companion object{
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before the synthetic button references below are touched,
        // because they look their views up in it.
        setContentView(R.layout.dre_code_push_debug)
        btn_file.setOnClickListener{
            startActivity(Intent(this, CodePushFileOperationActivity::class.java))
        }
        btn_preference.setOnClickListener {
            startActivity(Intent(this, CodePushPreferenceOperationActivity::class.java))
        }
        btn_mmkv.setOnClickListener {
            startActivity(Intent(this, CodePushMMKVOperationActivity::class.java))
        }
    }
}
