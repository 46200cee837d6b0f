/*
 * Empty marker type; BaseMvpFragment implements it and passes itself to presenters.
 */
package com.video.downloader.twitter.mvp;

public interface BaseView {
}
