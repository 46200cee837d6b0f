/*
 * Declares two no-argument void callbacks, for a service closing and opening.
 */
package com.video.downloader.twitter;

public interface ServiceCallback {
    void onServiceClose();

    void onServiceOpen();
}
