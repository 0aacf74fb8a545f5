/*
 * Gson model for the endpoint configuration, with one flag read from the report_no_fatal_log key.
 */
package com.dalveren.sz.endpoint.endpointservice.config.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class EndpointConfigModel implements Serializable {

  /**
   * The field initializer runs before Gson fills the fields, so the flag stays true when the key
   * is missing from the JSON.
   */
  @SerializedName("report_no_fatal_log")
  private boolean reportNoFatalLog = true;
  public boolean getReportNoFatalLog() {
    return reportNoFatalLog;
  }

  @Override
  public String toString() {
    return "EndpointConfigModel{" +
        "reportNoFatalLog=" + reportNoFatalLog +
        '}';
  }
}
