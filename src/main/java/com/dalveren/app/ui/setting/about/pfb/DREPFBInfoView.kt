package com.dalveren.app.ui.setting.about.pfb

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.tencent.mmkv.MMKV

/**
 * Shows the pre-release (PFB) bundle info that the DREPFB module stores after a PFB download (its
 * jira id and description, in the MMKV store "dre_pfb_info"), or says that there is none.
 */
class DREPFBInfoView(context: Context) : ScrollView(context) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        addView(list)
        val store = if (MMKV.getRootDir() != null) MMKV.mmkvWithID("dre_pfb_info") else null
        val jiraId = store?.decodeString("pfb_info_jira_id_key", "").orEmpty()
        val lines = if (jiraId.isEmpty()) listOf("No local PFB info")
        else listOf("jira id: $jiraId", "desc: ${store?.decodeString("pfb_info_desc_key", "").orEmpty()}")
        lines.forEach { line ->
            list.addView(TextView(context).apply {
                text = line
                setPadding(32, 16, 32, 16)
            })
        }
    }
}
