/*
 * Shows the user's orders in four fixed tabs. Each tab is an OrderFragment whose arguments carry a
 * status code under the key "type". The fragments are created once in initViews and served by a
 * FragmentPagerAdapter, whose getItem, getPageTitle and getCount must agree. The tab bar is linked
 * to the pager after the adapter is set. The starting tab comes from the launching intent, and
 * closing the screen plays a custom exit animation.
 */
package com.jy.taofanfan.ui.mine.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;

public class OrderActivity extends BaseActivity {
    private Toolbar toolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Fragment orderFragment1;
    private Fragment orderFragment2;
    private Fragment orderFragment3;
    private Fragment orderFragment4;

    /**
     * The status code goes into the arguments Bundle, which the framework restores if the fragment
     * is recreated.
     */
    private Fragment createFragment(int statusCode){
        Fragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",statusCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order);
        toolbar.setTitle("我的订单");
        setSupportActionBar(toolbar);
        // Non-null because the toolbar was installed as the action bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab positions do not equal status codes: tab 0 gets 0, tab 1 gets 2, tab 2 gets 1, and
        // tab 3 gets 13. The titles in getPageTitle follow the same tab order.
        orderFragment1 = createFragment(0);
        orderFragment2 = createFragment(2);
        orderFragment3 = createFragment(1);
        orderFragment4 = createFragment(13);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Positions outside 0 to 3 return the first fragment, matching the first-title
            // fallback in getPageTitle.
            @Override
            public Fragment getItem(int i) {
                Fragment fragment;
                switch (i){
                    case 0:
                        fragment = orderFragment1;
                        break;
                    case 1:
                        fragment = orderFragment2;
                        break;
                    case 2:
                        fragment = orderFragment3;
                        break;
                    case 3:
                        fragment = orderFragment4;
                        break;
                    default:
                        fragment = orderFragment1;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int index) {
                String title;
                switch (index){
                    case 0:
                        title = "全部";
                        break;
                    case 1:
                        title = "返利中";
                        break;
                    case 2:
                        title = "已返利";
                        break;
                    case 3:
                        title = "已失效";
                        break;
                    default:
                        title = "全部";
                }
                return title;
            }

            @Override
            public int getCount() {
                // 4 must match the number of fragments in getItem and titles in getPageTitle.
                return 4;
            }



        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Must follow setAdapter, since the tabs are built from the adapter's count and titles.
        mTabLayout.setupWithViewPager(mViewPager);
        // The "type" extra is a tab position, not a status code. An extra of 1 opens the second
        // tab, whose fragment got status code 2. Without the extra, the first tab opens.
        mViewPager.setCurrentItem(getIntent().getIntExtra("type",0));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change,R.anim.dialog_push_out);
    }
}
