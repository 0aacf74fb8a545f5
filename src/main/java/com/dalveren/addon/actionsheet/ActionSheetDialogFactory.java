/*
 * Declares a factory that turns a Context, an ActionSheetRequest and an ActionSheetListener into
 * an Android Dialog, and never returns null by its contract.
 */
package com.dalveren.addon.actionsheet;

import android.app.Dialog;
import android.content.Context;

import com.dalveren.addon.actionsheet.proto.ActionSheetRequest;

import org.jetbrains.annotations.NotNull;

public interface ActionSheetDialogFactory {

	@NotNull
	Dialog createDialog(
		@NotNull Context context,
		@NotNull ActionSheetRequest actionSheetRequest,
		@NotNull ActionSheetListener actionSheetListener
	);
}
