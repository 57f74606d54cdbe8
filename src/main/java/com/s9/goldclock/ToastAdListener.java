/*
 * Turns each ad lifecycle callback into a short toast on the given context, so every ad event
 * shows on screen; a failed load first has its error code mapped to a readable reason.
 */
package com.s9.goldclock;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows each ad event as a short toast.
 */
public class ToastAdListener extends AdListener {

	/**
	 * Every toast is shown through this context, so it must be one that can display toasts, such
	 * as the launcher activity.
	 */
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
		show("onAdLoaded()");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// A code outside the four listed cases leaves the reason empty, so the toast reads
		// onAdFailedToLoad().
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		show("onAdFailedToLoad(" + errorReason + ")");
	}

	@Override
	public void onAdOpened() {
		show("onAdOpened()");
	}

	@Override
	public void onAdClosed() {
		show("onAdClosed()");
	}

	@Override
	public void onAdLeftApplication() {
		show("onAdLeftApplication()");
	}

	private void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
