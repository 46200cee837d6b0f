// Stand-in for the Google Mobile Ads SDK (NativeAd). Ads are a remote service: nothing is fetched.
// The placeholder native ad has a headline, a body and a call to action, and no icon or video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final MediaContent mediaContent = new MediaContent();

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Placeholder native ad of the Mobile Ads stand-in";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
