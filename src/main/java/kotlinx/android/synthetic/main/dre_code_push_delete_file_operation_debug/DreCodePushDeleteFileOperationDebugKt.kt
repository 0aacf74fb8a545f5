@file:JvmName("DreCodePushDeleteFileOperationDebugKt")

package kotlinx.android.synthetic.main.dre_code_push_delete_file_operation_debug

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import com.dalveren.br.R

// The view properties of layout dre_code_push_delete_file_operation_debug, as the Android extensions generate them.
val Activity.check: CheckBox get() = findViewById(R.id.check)
val Activity.btn_file: Button get() = findViewById(R.id.btn_file)
val Activity.btn_read: Button get() = findViewById(R.id.btn_read)
val Activity.btn_read_file: Button get() = findViewById(R.id.btn_read_file)
