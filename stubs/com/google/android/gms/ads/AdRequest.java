package com.google.android.gms.ads;

/** Stand-in for the admob ad service's ad request: the request that its builder builds carries nothing. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
