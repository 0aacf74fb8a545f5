/*
 * Stand-in for the VOD player SDK's report module (outside code that no registry serves): a VOD
 * player's report; its info keeps the A/B test and SDK type the reports carry. It sends nothing.
 */
package com.dalveren.vodplayerreport;

import android.content.Context;

public class VodPlayerReport {
    public final ReportInfo reportInfo = new ReportInfo();

    public VodPlayerReport(Context context) {
    }

    public static class ReportInfo {
        public String abTest;
        public int sdkType;

        public void setAbTest(String abTest) {
            this.abTest = abTest;
        }

        public void setSdkType(int sdkType) {
            this.sdkType = sdkType;
        }
    }
}
