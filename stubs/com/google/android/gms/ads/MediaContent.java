// Stand-in for the Google Mobile Ads SDK (MediaContent). Ads are a remote service: nothing is fetched.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
