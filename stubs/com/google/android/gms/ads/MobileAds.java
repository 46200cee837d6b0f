// Stand-in for the Google Mobile Ads SDK (MobileAds). Ads are a remote service: nothing is fetched.
// A unit id of Google's published test form loads a plain placeholder ad, any other id fails with
// no fill; every answer arrives on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static final String TEST_PUBLISHER = "ca-app-pub-3940256099942544/";
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context) {
    }

    /** Answers a load on the main looper: the placeholder for a test unit id, else no fill. */
    public static void answer(String adUnitId, Runnable onLoaded, java.util.function.Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.startsWith(TEST_PUBLISHER)) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /**
     * Reports a full-screen ad as shown, counted and dismissed, in that order, to the callback the
     * ad holds by then.
     */
    public static void showFullScreen(java.util.function.Supplier<FullScreenContentCallback> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = ad.get();
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
