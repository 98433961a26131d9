// Stand-in for the AdWhirl ad service's configuration manager: there is no configuration to fetch.
package com.adwhirl;

public class AdWhirlManager {

	/**
	 * Ignores the timeout, unlike AdWhirl's, which sets how long its configuration is cached.
	 */
	public static void setConfigExpireTimeout(long timeout) {
	}
}
