package com.dalveren.sz.bizcommon.permission;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Lets permission code check for a rationale and start an activity for result without a concrete
 * host.
 */
public interface PermissionRequester {

    boolean shouldShowRequestPermissionRationale(@NonNull String permission);

    /**
     * start activity using intent
     *
     * @param intent      intent used to start the activity
     * @param requestCode request code used to handle onActivityResult
     */
    void startActivityForResult(Intent intent, int requestCode);

}
