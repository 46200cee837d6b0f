/*
 * Logs a Firebase Analytics event with a single string parameter, placed in a new Bundle on every
 * call.
 */
package com.video.downloader.twitter.event;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtils {

    //Firebase事件统计
    public static void firebaseEvent(Context context, String event, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
