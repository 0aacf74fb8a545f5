/*
 * Provides a form for reading and writing one MMKV entry, made of a file id (blank means the
 * default instance), a key and a numeric type code. Each button first parses the type, then saves
 * the file id and key into the default MMKV so the form is refilled on the next launch, and then
 * calls writeValue or readValue. Those methods pick the instance and dispatch on the type code.
 * The write button always passes the literal "1.0", converted to the chosen type. Reads are shown
 * in a toast, with empty text for a missing value or any failure.
 */
package com.dalveren.app.dre.codepush.debug

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.br.R
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.dre_code_push_mmkv_operation_debug.*

class CodePushMMKVOperationActivity:AppCompatActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dre_code_push_mmkv_operation_debug)

        var fileName: String? = null
        var key: String? = null
        var value: String? = null
        var type: Double? = null

        // Restores the file id and key used last time; the "" default leaves the fields empty on
        // first use.
        fileName = MMKV.defaultMMKV().decodeString("test_mmkv_fileName", "")
        key = MMKV.defaultMMKV().decodeString("test_mmkv_key", "")
        if (fileName != null) {
            edit_file_name.setText(fileName)
        }
        if (key != null) {
            edit_key_name.setText(key)
        }

        btn_write.setOnClickListener {
            fileName = edit_file_name.text.toString()
            key = edit_key_name.text.toString()
            value = "1.0"
            // A blank type field means 1.0 (String), and "3" becomes 3.0, which is the Int branch.
            // Text that isn't a number, such as "abc", ends the click before anything is saved or
            // written.
            type = if (edit_type_name.text.toString().trim().isEmpty()) {
                1.0
            } else {
                edit_type_name.text.toString().trim().toDoubleOrNull() ?: return@setOnClickListener
            }
            MMKV.defaultMMKV().encode("test_mmkv_fileName",fileName)
            MMKV.defaultMMKV().encode("test_mmkv_key",key)
            // type!! is needed because a var captured by the lambda can't be smart-cast, even
            // though it was just assigned.
            writeValue(key, value, type!!, fileName)
        }

        btn_read.setOnClickListener {
            fileName = edit_file_name.text.toString()
            key = edit_key_name.text.toString()
            type = if (edit_type_name.text.toString().trim().isEmpty()) {
                1.0
            } else {
                edit_type_name.text.toString().trim().toDoubleOrNull() ?: return@setOnClickListener
            }
            MMKV.defaultMMKV().encode("test_mmkv_fileName",fileName)
            MMKV.defaultMMKV().encode("test_mmkv_key",key)
            Toast.makeText(this@CodePushMMKVOperationActivity, readValue(key, type!!, fileName), Toast.LENGTH_SHORT).show()
        }
    }

    // type: 1 String, 2 String set (comma separated), 3 Int, 4 Long, 5 Float, 6 Boolean, 7 Double
    fun readValue(key: String?, type: Double, fileId: String?): String {
        return try {
            var mMMKV: MMKV? = null
            // TextUtils.isEmpty treats null and "" alike, so either one selects the default
            // instance.
            if (TextUtils.isEmpty(fileId)) {
                mMMKV = MMKV.defaultMMKV()
            } else {
                mMMKV = MMKV.mmkvWithID(fileId)
            }
            var value: String? = null

            // toInt truncates, so 3.7 reads as Int. Codes outside 1..7 leave value null, and the
            // method then returns an empty string.
            when (type.toInt()) {
                1 -> value = mMMKV?.getString(key, null)
                2 -> value = mMMKV?.getStringSet(key, null)?.toList()?.joinToString()
                3 -> {
                    // Int.MIN_VALUE is the missing-key sentinel, so a stored Int.MIN_VALUE also
                    // reads as empty.
                    val tempInt = mMMKV?.getInt(key, Int.MIN_VALUE)
                    value = if (tempInt != null && tempInt == Int.MIN_VALUE) null else tempInt.toString()
                }
                4 -> {
                    val tempLong = mMMKV?.getLong(key, Long.MIN_VALUE)
                    value = if (tempLong != null && tempLong == Long.MIN_VALUE) null else tempLong.toString()
                }
                5 -> {
                    // Float.MIN_VALUE is the smallest positive float, not the most negative one,
                    // and serves here as the missing-key sentinel.
                    val tempFloat = mMMKV?.getFloat(key, Float.MIN_VALUE)
                    value = if (tempFloat == Float.MIN_VALUE) null else tempFloat.toString()
                }
                6 -> {
                    // A missing key reads as "false", the same as a stored false.
                    val tempBoolean = mMMKV?.getBoolean(key, false)
                    value = if (tempBoolean == true) "true" else "false"
                }
                7 -> {
                    // Doubles go through decodeDouble on a freshly looked-up instance, because the
                    // SharedPreferences getters used above have no double variant.
                    val tempDouble = if (TextUtils.isEmpty(fileId)) {
                        MMKV.defaultMMKV().decodeDouble(key, Double.MIN_VALUE)
                    } else {
                        MMKV.mmkvWithID(fileId).decodeDouble(key, Double.MIN_VALUE)
                    }
                    value = if (tempDouble == Double.MIN_VALUE) null else tempDouble.toString()
                }
            }
            if (value == null) {
                value = ""
            }
            value
        } catch (e: Exception) {
            ""
        }
    }

    // Opens the instance as a SharedPreferences.Editor, applies one put for the type code, and
    // returns true after commit. It returns false if opening the instance or converting the value
    // throws. With value "1.0", type 1 stores the string "1.0", type 2 the set {"1.0"}, type 5
    // stores 1.0f and type 7 stores 1.0.
    fun writeValue(key: String?, value: String?, type: Double, fileId: String?): Boolean{
        try {
            var tempString: SharedPreferences.Editor? = null
            // A failure to open the instance is swallowed here, so the null check below reports it
            // as false.
            try {
                if (TextUtils.isEmpty(fileId)) {
                    tempString = MMKV.defaultMMKV().edit()
                } else {
                    tempString = MMKV.mmkvWithID(fileId).edit()
                }
            } catch (ignore: Exception) {
            }
            if (tempString == null) {
                return false
            }

            when (type.toInt()) {
                1 -> value?.let {
                    tempString.putString(key, value)
                }
                2 -> value?.let {
                    // The split does not trim, so "a, b" stores the set {"a", " b"}.
                    val stringArrays = value.split(",")
                    tempString.putStringSet(key, stringArrays.toSet())
                }
                3 -> value?.let {
                    tempString.putInt(key, value.toInt())
                }
                4 -> value?.let {
                    tempString.putLong(key, value.toLong())
                }
                5 -> value?.let {
                    tempString.putFloat(key, value.toFloat())
                }
                6 -> value?.let {
                    tempString.putBoolean(key, value.toBoolean())
                }
                // Type 7 skips the editor and encodes the double directly on the instance; the
                // commit below still runs.
                7 -> value?.let {
                    if (TextUtils.isEmpty(fileId)) {
                        MMKV.defaultMMKV().encode(key, value.toDouble())
                    } else {
                        MMKV.mmkvWithID(fileId).encode(key, value.toDouble())
                    }
                }
            }
            tempString.commit()
            return true
        }catch (e: Exception) {
            return false
        }
    }

}
