/*
 * Builds an activity whose screen is a tab strip bound to a ViewPager of fragments supplied by the
 * subclass. onCreate inflates the subclass layout and then runs initContent. initContent collects
 * the fragments through addFragment, wraps the list in a pager adapter, binds the tabs and swaps
 * each tab's view for buildTabView output. Page selections are forwarded to onPageSelectedNum.
 */
package com.video.downloader.twitter.mvp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

abstract class BaseViewPagerActivity : AppCompatActivity() {
    lateinit var viewPager: ViewPager
    /**
     * Filled only by addFragment during initContent; the adapter reads it directly, so its order
     * sets tab and page order.
     */
    lateinit var fragmentList: MutableList<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResourceId())
        initContent()
    }

    abstract fun layoutResourceId(): Int

    abstract fun tabLayoutId(): Int

    abstract fun viewpagerId(): Int

    abstract fun addFragment(fragmentList: MutableList<Fragment>)

    abstract fun buildTabView(fragment: Fragment): View

    open fun onPageSelectedNum(position: Int) {}

    private fun initContent() {
        fragmentList = ArrayList()
        val mTab: TabLayout = findViewById(tabLayoutId())
        viewPager = findViewById(viewpagerId())
        // Must run before the adapter and the tab loop, which both take their size from
        // fragmentList.
        addFragment(fragmentList)

        // With this behavior only the visible fragment reaches RESUMED.
        val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }


        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onPageSelectedNum(position)
            }
        })

        // Creates one tab per adapter page, so custom views can only be set after this call.
        mTab.setupWithViewPager(viewPager)
        viewPager.offscreenPageLimit = 2
        // An empty list gives the range 0..-1, so no tab views are built.
        for (i in 0..(fragmentList.size - 1)) {
            val tab = mTab.getTabAt(i)
            tab?.customView = buildTabView(fragmentList[i])
        }

        mTab.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))


    }

}
