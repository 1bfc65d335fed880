package com.chartboost.sdk;

import android.app.Activity;

/** Stand-in for the Chartboost ad service: one session that is handed the activity and shows no ad. */
public class Chartboost {
    private static Chartboost shared;

    public static Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /** Shows no ad, so it never takes the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
