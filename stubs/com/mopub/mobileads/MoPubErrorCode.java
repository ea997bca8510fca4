/*
 * Stand-in for MoPub's error codes (the MoPub SDK can't be had, and ads are a service): the one
 * its stand-ins give.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	MISSING_AD_UNIT_ID
}
