/*
 * Returns the AdMob ID stored under "adsKey" in the default shared preferences, falling back to
 * DEFAULT_KEY when the entry is missing or empty. getAdsId calls loadOnlineAdsID before returning
 * the stored value.
 */
package com.garrobex.and;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class UmengAdsUtil {
	private static final String ADMOB_KEY_PERFERENCE = "adsKey";
	private static final String Admob_ONLINE_KEY = "admobID";
	private final static String DEFAULT_KEY = "YOUR_ADMOB_PUBLISHER_ID";

	public static String getAdsId(Context context) {
		SharedPreferences perferences = PreferenceManager.getDefaultSharedPreferences(context);
		String adsId = perferences.getString(ADMOB_KEY_PERFERENCE, DEFAULT_KEY);
		if (TextUtils.isEmpty(adsId)) adsId = DEFAULT_KEY;
		
		loadOnlineAdsID(context);
		return adsId;
	}

	public static void loadOnlineAdsID(Context context) {
	}	

}
