package com.garrobex.and;

import com.chartboost.sdk.Chartboost;

public class DDHelper {
	// gives the activity the Chartboost session that its onStart/onStop/onBackPressed use
	public static void chartBoostInit() {
		TestCCandroid.mContext.cb = Chartboost.sharedChartboost();
	}
}
