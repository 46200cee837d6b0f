/*
 * Declares a single hook, onShouldOpenCore, which HonorActivity implements by calling startHonor.
 */
package com.video.downloader.twitter

interface HonorCallback {

    fun onShouldOpenCore()

}
