/*
 * Shows and hides a loading dialog that the user cannot cancel; callers keep the dialog that
 * showLoadingDialog returns and later pass it to hideLoadingDialog.
 */
package com.video.downloader.twitter.dialog;

import android.content.Context;

public class DialogHelper {

    public static LoadingDialog showLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog.Builder(context)
                .setShowMessage(false)
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        dialog.show();
        return dialog;
    }

    public static void hideLoadingDialog(LoadingDialog dialog) {
        // Null or already hidden dialogs are skipped, so repeated hide calls do nothing extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
