/*
 * Static helpers that open other apps through intents (the store page, Twitter, sharing), read and
 * write the clipboard, and format durations. Every intent carries FLAG_ACTIVITY_NEW_TASK, so a
 * context that is not an activity can start it. Shared files go out through the app's FileProvider
 * with read permission granted.
 */
package com.video.downloader.twitter.helper;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

import es.dmoral.toasty.Toasty;

public class UtilHelper {

    /**
     * The Twitter app's package, used both to launch it and to aim shares at it.
     */
    public static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * Opens this app's page in the store app, or on the store's site when no store app is there.
     */
    public static void goGooglePlay(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + id);
        }
    }

    /**
     * Opens the Twitter app when it is installed, else the Twitter site.
     */
    public static void openTwitter(Context context) {
        // This is null when the package is not installed or has no launcher entry, in which case
        // the website opens instead.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(TWITTER_PACKAGE);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            openUrl(context, "https://twitter.com/");
        }
    }

    public static void viewInTwitter(Context context, String link) {
        // Any app that handles the link may open it; if there is none, the
        // ActivityNotFoundException from openUrl reaches the caller.
        openUrl(context, link);
    }

    /**
     * Hands the file to the Twitter app's share target.
     */
    public static void repostInTwitter(Context context, String filePath) {
        Intent intent = shareIntent(context, filePath);
        // Restricting the intent to the Twitter package means a missing app throws, so the toast
        // appears instead of a chooser.
        intent.setPackage(TWITTER_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasty.warning(context, "Twitter is not installed").show();
        }
    }

    /**
     * Offers the file to any app that takes it, through the chooser titled title.
     */
    public static void share(Context context, String filePath, String title) {
        Intent chooser = Intent.createChooser(shareIntent(context, filePath), title);
        // Needed because the chooser is started from whatever context was passed in.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static String getClipboardContent(Context context) {
        if (context == null) {
            return "";
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // Returns "" for a null context, an empty clip, or a first item with no text; only the
        // first item is ever read.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void setClipboardContent(Context context, String content) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label.
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * Formats seconds as mm:ss, or h:mm:ss from an hour on: 65 gives "01:05".
     */
    public static String transform(long seconds) {
        // 3725 seconds gives h=1, m=2, s=5 and so "1:02:05". Locale.US keeps the digits ASCII
        // whatever the device locale.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent shareIntent(Context context, String filePath) {
        File file = new File(filePath);
        // The authority must match the FileProvider the app declares, and the file must lie under
        // its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
