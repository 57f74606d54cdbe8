package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): it serves a blank placeholder ad and no network. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
