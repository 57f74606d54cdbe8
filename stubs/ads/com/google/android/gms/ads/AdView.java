package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for Google Mobile Ads (not served here): it serves a blank placeholder ad and no network. */
public class AdView extends View {
	private AdListener mAdListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.mAdListener = adListener;
	}

	/** The blank placeholder is loaded at once; the listener hears of it on the main looper. */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null)
					mAdListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		this.mAdListener = null;
	}
}
