/*
 * Base fragment for MVP screens. onCreateView inflates the layout id from onBindLayout, builds the
 * presenter from buildPresenter with this fragment as its view, and caches the arguments.
 * onViewCreated runs after that and calls setListeners, so subclasses can use mView, mPresenter
 * and argumentBundle there.
 */
package com.video.downloader.twitter.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseMvpFragment<T extends BaseView, K extends BasePresenter<T>> extends Fragment implements BaseView {

    public K mPresenter;

    public View mView;

    public Bundle argumentBundle;

    public BaseMvpFragment() {
    }

    public abstract int onBindLayout();

    public abstract K buildPresenter(BaseView view);

    public abstract void setListeners();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(onBindLayout(), container, false);
        mPresenter = buildPresenter(this);
        // argumentBundle is null when the fragment was created without arguments.
        argumentBundle = getArguments();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
    }
}
