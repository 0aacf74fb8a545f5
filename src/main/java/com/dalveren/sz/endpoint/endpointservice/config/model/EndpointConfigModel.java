package com.dalveren.sz.endpoint.endpointservice.config.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.c;

import java.io.Serializable;

@Keep
public class EndpointConfigModel implements Serializable {

  /**
   * Defaults to true until a value is assigned.
   */
  @c("report_no_fatal_log")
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
