package com.dalveren.app.dre.instantmodule

import com.google.gson.JsonObject

/** The pre-release (PFB) bundle info the DREPFB module keeps: the jira id it was loaded for and its description. */
class PFBInfo(val desc: String?, val jiraId: String?) {

    fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("jiraId", jiraId)
        addProperty("desc", desc)
    }
}
