package com.dalveren.addon.coinanimation;

import android.app.Activity;

import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations may reject coin values by throwing IllegalArgumentException. Activity is
 * non-null, but listener carries no such annotation.
 */
public interface CoinAnimationLauncher {

	/**
	 * 	trigger coin animation
	 *
	 * 	@param activity the triggering activity
	 * 	@param numerator the coin numerator
	 * 	@param denominator the coin denominator
	 * 	@param listener the listener for callback.
	 *
	 */
	void play(@NotNull Activity activity,
		  long numerator,
		  long denominator,
		  CoinAnimationListener listener) throws IllegalArgumentException;
}
