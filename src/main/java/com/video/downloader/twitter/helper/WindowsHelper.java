package com.video.downloader.twitter.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class WindowsHelper {

    /**
     * Paints the status bar in the given colour; with lightStatusBar its icons turn dark.
     */
    public static void changeWindowsBg(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
