// Stand-in for the NewbieGuide library (guide overlays), which no registry serves. A page's layout
// is shown as an overlay on the activity's content until it is removed; a label is shown at most
// its show count of times, counted in SharedPreferences.
package com.app.hubert.guide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        final Fragment fragment;
        String label;
        int showCounts = 1;
        OnGuideChangedListener listener;
        final List<GuidePage> pages = new ArrayList<>();

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Controller show() {
            Controller controller = new Controller(fragment.requireActivity(), pages, listener);
            android.content.SharedPreferences counts =
                    fragment.requireContext().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            int shown = counts.getInt(label, 0);
            if (shown < showCounts) {
                counts.edit().putInt(label, shown + 1).apply();
                controller.show();
            }
            return controller;
        }
    }
}
