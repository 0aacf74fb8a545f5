/*
 * Offers the same read/write form as the MMKV screen, but against Android SharedPreferences. A
 * blank file name selects the app's default preferences; otherwise
 * ShopeeApplication.getPreferences supplies them. The file name and key still persist in the
 * default MMKV under test_sp_ keys, and a blank type field defaults to 3.0 (Int) instead of 1.0.
 * readValue checks the type code with a chain of ifs and returns "has not data" for a missing
 * value or an exception. writeValue stores the given text through an editor and reports the
 * outcome as a Boolean.
 */
package com.dalveren.app.dre.codepush.debug

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.br.R
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.dre_code_push_preference_operation_debug.*

class CodePushPreferenceOperationActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dre_code_push_preference_operation_debug)

        var fileName: String? = null
        var key: String? = null
        var value: String? = null
        var type: Double? = null

        // Restores the last file name and key, which are kept in MMKV rather than in the
        // preferences being inspected.
        fileName = MMKV.defaultMMKV().decodeString("test_sp_fileName", "")
        key = MMKV.defaultMMKV().decodeString("test_sp_key", "")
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
            // Unlike the MMKV screen, an empty type field defaults to Int. Non-numeric text such
            // as "abc" ends the click before the form is saved.
            type = if (edit_type_name.text.toString().trim().isEmpty()) {
                3.0
            } else {
                edit_type_name.text.toString().trim().toDoubleOrNull() ?: return@setOnClickListener
            }
            MMKV.defaultMMKV().encode("test_sp_fileName", fileName)
            MMKV.defaultMMKV().encode("test_sp_key", key)
            writeValue(key, value, type!!, fileName)
        }

        btn_read.setOnClickListener {
            fileName = edit_file_name.text.toString()
            key = edit_key_name.text.toString()
            type = if (edit_type_name.text.toString().trim().isEmpty()) {
                3.0
            } else {
                edit_type_name.text.toString().trim().toDoubleOrNull() ?: return@setOnClickListener
            }
            MMKV.defaultMMKV().encode("test_sp_fileName", fileName)
            MMKV.defaultMMKV().encode("test_sp_key", key)
            Toast.makeText(this@CodePushPreferenceOperationActivity, readValue(key, type!!, fileName), Toast.LENGTH_SHORT).show()
        }
    }

    // type: 1 String, 2 String set (comma separated), 3 Int, 4 Long, 5 Float, 6 Boolean
    fun readValue(key: String?, type: Double, fileId: String?): String {
        // In SharedPreferences, reading a key with a getter of a different type throws
        // ClassCastException, which the catch turns into "has not data".
        return try {
            var preferences: SharedPreferences?
            if (TextUtils.isEmpty(fileId)) {
                preferences = PreferenceManager.getDefaultSharedPreferences(
                    ShopeeApplication.instance
                )
            } else {
                preferences = ShopeeApplication.getPreferences(fileId)
            }
            var value: String? = null
            // Each if compares the same truncated code, so at most one block runs. A code such as
            // 0 or 7 matches none and yields "has not data".
            if (type.toInt() == 1) {
                if (preferences != null) {
                    value = preferences.getString(key, null)
                }
            }
            if (type.toInt() == 2) {
                val tempStringArray = preferences?.getStringSet(key, null)
                if (tempStringArray != null) {
                    value = tempStringArray.toList().joinToString()
                }
            }
            if (type.toInt() == 3) {
                // Int.MIN_VALUE marks a missing key, so a stored Int.MIN_VALUE also reads as
                // missing. If preferences is null, tempInt is null and the text "null" is stored.
                val tempInt = preferences?.getInt(key, Int.MIN_VALUE)
                if (tempInt == null || tempInt != Int.MIN_VALUE) {
                    value = tempInt.toString()
                }
            }
            if (type.toInt() == 4) {
                val tempLong = preferences?.getLong(key, Long.MIN_VALUE)
                if (tempLong == null || tempLong != Long.MIN_VALUE) {
                    value = tempLong.toString()
                }
            }
            if (type.toInt() == 5) {
                // Float.MIN_VALUE, the smallest positive float, is the missing-key sentinel. A
                // null preferences object gives null, which differs from the sentinel, so "null"
                // is shown.
                val tempFloat = preferences?.getFloat(key, Float.MIN_VALUE)
                if (tempFloat != Float.MIN_VALUE) {
                    value = tempFloat.toString()
                }
            }
            if (type.toInt() == 6) {
                // Missing keys read as "false", so this type never falls through to "has not
                // data".
                val tempBoolean = preferences?.getBoolean(key, false)
                value = if (tempBoolean == true) "true" else "false"
            }
            value ?: "has not data"
        } catch (e: Exception) {
            "has not data"
        }
    }

    // Returns true once commit has run. It returns false when no preferences are available or a
    // conversion throws. A type outside 1..6, including 7, commits an empty edit and still returns
    // true.
    fun writeValue(key: String?, value: String?, type: Double, fileId: String?): Boolean {
        try {
            val preferences: SharedPreferences?
            if (TextUtils.isEmpty(fileId)) {
                preferences = PreferenceManager.getDefaultSharedPreferences(
                    ShopeeApplication.instance
                )
            } else {
                preferences = ShopeeApplication.getPreferences(fileId)
            }
            if (preferences != null) {
                val tempString = preferences.edit()
                if (tempString != null) {
                    when (type.toInt()) {
                        1 -> value?.let {
                            tempString.putString(key, value)
                        }
                        2 -> value?.let {
                            // The split does not trim, so "a, b" becomes {"a", " b"} and "1.0"
                            // becomes {"1.0"}.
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
                    }
                    // commit writes to storage synchronously before returning.
                    tempString.commit()
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }

        // Reached only when preferences or its editor is null.
        return false
    }
}
