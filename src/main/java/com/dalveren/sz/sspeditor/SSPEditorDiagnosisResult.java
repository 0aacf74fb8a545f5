/*
 * Holder of four public doubles, set together by setDiagnosisResult in the order avg_all,
 * avg_trim, max, min, with no checks between them.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

@Keep
public class SSPEditorDiagnosisResult {
  public double mAvgAll;
  public double mAvgTrim;
  public double mMax;
  public double mMin;

  public void setDiagnosisResult(double avg_all, double avg_trim, double max, double min) {
    mAvgAll = avg_all;
    mAvgTrim = avg_trim;
    mMax = max;
    mMin = min;
  }
}
