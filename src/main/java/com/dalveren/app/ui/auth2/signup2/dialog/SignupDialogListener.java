/*
 * Callback pair for a signup dialog: onSelected receives an int action code and onCancel reports
 * cancellation.
 */
package com.dalveren.app.ui.auth2.signup2.dialog;

public interface SignupDialogListener {
    void onSelected(int action);

    void onCancel();
}
