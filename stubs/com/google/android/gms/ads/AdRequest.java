// Stand-in for the Google Mobile Ads SDK (AdRequest). Ads are a remote service: nothing is fetched.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
