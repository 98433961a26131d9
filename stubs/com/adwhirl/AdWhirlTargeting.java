// Stand-in for the AdWhirl ad service's targeting: no ads are fetched, so nothing is sent.
package com.adwhirl;

public class AdWhirlTargeting {

	public enum Gender {
		MALE
	}

	/**
	 * These setters ignore their arguments, unlike AdWhirl's, which keep them for ad requests.
	 */
	public static void setAge(int age) {
	}

	public static void setGender(Gender gender) {
	}

	public static void setKeywords(String keywords) {
	}

	public static void setPostalCode(String postalCode) {
	}

	public static void setTestMode(boolean testMode) {
	}
}
