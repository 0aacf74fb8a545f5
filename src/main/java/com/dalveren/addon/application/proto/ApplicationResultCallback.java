/*
 * Single-method callback that is handed one non-null BridgeResults carrying ApplicationData.
 */
package com.dalveren.addon.application.proto;

import com.dalveren.addon.common.BridgeResults;
import com.dalveren.sdk.modules.app.application.ApplicationData;

import org.jetbrains.annotations.NotNull;

public interface ApplicationResultCallback {

	void onResult(@NotNull BridgeResults<ApplicationData> result);
}
