/*
 * Builds a dialog on LoadingDialogTheme with the custom_loading_dialog layout. The Builder
 * collects the options and create applies them, leaving it to the caller to show the dialog.
 */
package com.video.downloader.twitter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.video.downloader.twitter.R;

/**
 * A small dialog with a spinner and, when asked for, a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * A fixed text with no setter; showMessage only decides whether it is visible.
         */
        private final String message = "Loading...";
        private boolean showMessage = true;
        /**
         * By default, the dialog cannot be dismissed with back or by touching outside it.
         */
        private boolean cancelable = false;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialogTheme);
            // The layout must be set before findViewById, or tip would be null.
            dialog.setContentView(R.layout.custom_loading_dialog);
            TextView tip = dialog.findViewById(R.id.tipTextView);
            tip.setText(message);
            tip.setVisibility(showMessage ? View.VISIBLE : View.GONE);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
