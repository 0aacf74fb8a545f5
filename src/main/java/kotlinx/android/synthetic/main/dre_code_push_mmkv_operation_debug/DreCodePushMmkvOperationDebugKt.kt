/*
 * Kotlin extension properties on Activity for this layout's views. Each property runs findViewById
 * on every read, with no caching, and types the view as its declared widget.
 */
@file:JvmName("DreCodePushMmkvOperationDebugKt")

package kotlinx.android.synthetic.main.dre_code_push_mmkv_operation_debug

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.dalveren.br.R

// The view properties of layout dre_code_push_mmkv_operation_debug, as the Android extensions generate them.
val Activity.edit_file_name: EditText get() = findViewById(R.id.edit_file_name)
val Activity.edit_key_name: EditText get() = findViewById(R.id.edit_key_name)
val Activity.edit_type_name: EditText get() = findViewById(R.id.edit_type_name)
val Activity.btn_write: Button get() = findViewById(R.id.btn_write)
val Activity.btn_read: Button get() = findViewById(R.id.btn_read)
