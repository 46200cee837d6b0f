// Stand-in for the Google Mobile Ads SDK (AdListener). Ads are a remote service: nothing is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
