/*
 * Callback that receives the non-null result of a sharing operation.
 */
package com.dalveren.sharing;

import com.dalveren.sharing.model.ShareResult;

import org.jetbrains.annotations.NotNull;

public interface ShareResultListener {
	void onResult(@NotNull ShareResult result);
}
