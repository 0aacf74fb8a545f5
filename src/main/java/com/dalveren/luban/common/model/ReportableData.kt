package com.dalveren.luban.common.model

/**
 * One record that a reporter sends: its task's name, the address it goes to and its JSON form.
 * The address defaults to the APM endpoint, a setting (system property luban.report.url).
 */
interface ReportableData {
    fun taskName(): String

    fun reportUrl(): String = System.getProperty("luban.report.url", "https://localhost/apm/v1/report")

    suspend fun getJsonData(): String?
}
