package com.s9.goldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * The clock's source of time. While registered it follows the system's time broadcasts, so a
 * changed time zone or a set clock shows at once.
 */
public class BatteryInformation {

	private Context mContext;
	private Calendar mCalendar = Calendar.getInstance();

	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new calendar takes up the default time zone as it is now.
			mCalendar = Calendar.getInstance();
		}
	};

	public void registerBroadcastReceiver(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(mTimeReceiver, filter);
		mContext = context;
	}

	public void unregisterBroadcastReceiver() {
		mContext.unregisterReceiver(mTimeReceiver);
		mContext = null;
	}

	/**
	 * The given Calendar field of the current time.
	 */
	public int get(int field) {
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		return mCalendar.get(field);
	}
}
