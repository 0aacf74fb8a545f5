package com.dalveren.addon.commonerrorhandler.impl.ui

import android.view.View
import android.widget.EditText
import com.dalveren.addon.commonerrorhandler.ErrorInfo
import com.dalveren.addon.commonerrorhandler.impl.data.DataRepository
import com.dalveren.addon.commonerrorhandler.impl.ui.view.ErrorDetails
import com.dalveren.br.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.design.toast.IconToast

/**
 * The report screen's submit button: with a feature and an issue type chosen, sends the report (its
 * feedback id, the choices, the text and the error) and closes the screen once the server has it;
 * otherwise says what is missing or that sending failed. [flags] are the screen's DEFAULT_FLAGS.
 */
class ReportClickListener(
    private val activity: IssueReportActivity,
    private val errorInfo: ErrorInfo,
    private val details: ErrorDetails,
    val flags: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.selectedFeature.isEmpty() || activity.selectedIssueType.isEmpty()) {
            IconToast(activity.getString(R.string.issue_report_choose_options), com.dalveren.friends.R.drawable.ic_notice_error).show()
            return
        }
        val report = mapOf(
            "feedback_id" to activity.feedbackId,
            "feature" to activity.selectedFeature,
            "issue_type" to activity.selectedIssueType,
            "description" to activity.findViewById<EditText>(R.id.etFeedback).text.toString(),
            "error_type" to errorInfo.type,
            "error_category" to details.category,
            "error_sub_category" to details.subCategory,
            "error_message" to details.message
        )
        v.isEnabled = false
        ServiceRouter.getService(DataRepository::class.java)!!.submitReport(report) { sent ->
            activity.runOnUiThread {
                if (sent) {
                    IconToast(activity.getString(R.string.issue_report_sent), R.drawable.ic_notice_success).show()
                    activity.finish()
                } else {
                    v.isEnabled = true
                    IconToast(activity.getString(R.string.issue_report_send_failed), com.dalveren.friends.R.drawable.ic_notice_error).show()
                }
            }
        }
    }
}
