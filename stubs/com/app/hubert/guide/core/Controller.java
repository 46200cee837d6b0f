// Stand-in for NewbieGuide's Controller: adds the guide pages' overlay to the activity's content
// and removes it again.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;

    public Controller(Activity activity, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.pages = pages;
        this.listener = listener;
    }

    public void show() {
        if (pages.isEmpty()) {
            return;
        }
        // Only the first page is shown, and its highlight is not drawn; the library shows the
        // pages one after another and marks highlighted areas.
        GuidePage page = pages.get(0);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(page.backgroundColor);
        overlay.setClickable(true);
        if (page.everywhereCancelable) {
            overlay.setOnClickListener(v -> remove());
        }
        View layout = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
        layout.setClickable(true);
        overlay.addView(layout);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(layout, this);
        }
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
