// Stand-in for the Google Mobile Ads SDK (LoadAdError). Ads are a remote service: nothing is fetched.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
