/*
 * Reuses all of IssueReportActivity's behavior under a separate activity class.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui

class IssueReportSafeModeActivity : IssueReportActivity()
