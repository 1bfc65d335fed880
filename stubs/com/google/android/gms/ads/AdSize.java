package com.google.android.gms.ads;

/** Stand-in for the admob ad service's ad sizes: only the banner size that the app asks for. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
