package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the admob ad service's banner view: an empty View that loads and shows no ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads the ad for the request: the stand-in loads none. */
    public void loadAd(AdRequest request) {
    }
}
