/*
 * Keeps the view a presenter drives, given once at construction.
 */
package com.video.downloader.twitter.mvp;

public class BasePresenter<T extends BaseView> {

    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }
}
