/*
 * Holds the report screen's root LinearLayout and the views the screen works with: the included
 * action bar, the two option selectors, the feedback field and its character counter, the
 * attachment list and the submit text. All are final references handed in already found, so the
 * binding does no inflation or lookup.
 */
package com.dalveren.addon.commonerrorhandler.impl.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.addon.commonerrorhandler.impl.ui.view.DialogSelectableOption;

/** View binding of issue_report_layout, as the generator makes it. */
public final class IssueReportBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included bar. Reach the back button through actionBar.homeBtn.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final View blankSpaceUntilEndOfScreen;

  @NonNull
  public final EditText etFeedback;

  /**
   * Both selectors are DialogSelectableOption custom views, one for the feature and one for the
   * issue type.
   */
  @NonNull
  public final DialogSelectableOption issueFeatureSelection;

  @NonNull
  public final DialogSelectableOption issueTypeSelection;

  @NonNull
  public final RecyclerView rvFileList;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvTextCount;

  /**
   * Stores the arguments unchanged. Each must be the matching child of rootView.
   */
  public IssueReportBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding actionBar,
      @NonNull View blankSpaceUntilEndOfScreen, @NonNull EditText etFeedback,
      @NonNull DialogSelectableOption issueFeatureSelection,
      @NonNull DialogSelectableOption issueTypeSelection, @NonNull RecyclerView rvFileList,
      @NonNull TextView tvReport, @NonNull TextView tvTextCount) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.blankSpaceUntilEndOfScreen = blankSpaceUntilEndOfScreen;
    this.etFeedback = etFeedback;
    this.issueFeatureSelection = issueFeatureSelection;
    this.issueTypeSelection = issueTypeSelection;
    this.rvFileList = rvFileList;
    this.tvReport = tvReport;
    this.tvTextCount = tvTextCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
