@file:JvmName("DreCodePushDebugKt")

package kotlinx.android.synthetic.main.dre_code_push_debug

import android.app.Activity
import android.widget.Button
import com.dalveren.br.R

// The view properties of layout dre_code_push_debug, as the Android extensions generate them.
val Activity.btn_file: Button get() = findViewById(R.id.btn_file)
val Activity.btn_preference: Button get() = findViewById(R.id.btn_preference)
val Activity.btn_mmkv: Button get() = findViewById(R.id.btn_mmkv)
