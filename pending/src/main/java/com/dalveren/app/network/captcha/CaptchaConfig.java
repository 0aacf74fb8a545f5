package com.dalveren.app.network.captcha;

public final class CaptchaConfig
{
	/**
	 * Assigning DEFAULT in the static block keeps it from being a compile-time constant, so
	 * reading it initializes this class.
	 */
	public static final int DEFAULT;

	static
	{
		DEFAULT = 0;
		// reading the field loads CaptchaConstants
		int constantsValue = CaptchaConstants.DEFAULT_VALUE;
	}
}
