// Stand-in for BGABanner, which no registry serves: a ViewPager that pages through given views.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages only by swiping, with no auto-play, looping or indicator dots, all of which the library's
 * banner adds around its pager.
 */
public class BGABanner extends ViewPager {
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final List<View> views) {
        setAdapter(new PagerAdapter() {
            @Override public int getCount() { return views.size(); }

            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
