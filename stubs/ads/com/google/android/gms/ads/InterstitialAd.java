package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads (not served here): it serves a blank placeholder ad and no network. */
public class InterstitialAd {
	private AdListener mAdListener;
	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.mAdListener = adListener;
	}

	/** The blank placeholder is loaded on the main looper; the listener set by then hears of it. */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mAdListener != null)
					mAdListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		if (this.mLoaded && this.mAdListener != null)
			this.mAdListener.onAdOpened();
	}
}
