package com.dalveren.addon.coinanimation.proto;

/**
 * Start and end hooks for a coin animation run.
 */
public interface CoinAnimationListener {

	/**
	 * Callback on coin animation start
	 */
	void onStart();

	/**
	 * Callback on coin animation end
	 */
	void onEnd();
}
