/*
 * Shows withdrawal history in three fixed tabs. Each tab is a MoneyHistoryFragment that receives a
 * type value in its arguments under the key "type". initViews creates the three fragments once and
 * hands them to a FragmentPagerAdapter. It then links the tab bar to the pager, so tab titles come
 * from getPageTitle, and opens on the first tab. Closing the screen plays a custom exit animation.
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

public class MoneyHistoryActivity extends BaseActivity {
    private Toolbar toolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Fragment fragment1;
    private Fragment fragment2;
    private Fragment fragment3;

    /**
     * Putting the value in the arguments Bundle, rather than a field, keeps it in state the
     * framework restores when the fragment is recreated.
     */
    private Fragment createFragment(int type){
        Fragment fragment = new MoneyHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order);
        toolbar.setTitle("提现记录");
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // MODE_FIXED spreads the three tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab order and type values: tab 0 gets -1, tab 1 gets 1, tab 2 gets 0. The titles in
        // getPageTitle must stay in the same order.
        fragment1 = createFragment(-1);
        fragment2 = createFragment(1);
        fragment3 = createFragment(0);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Returns the prebuilt fragment for a tab position. Positions outside 0 to 2 fall back
            // to the first fragment, just as getPageTitle falls back to the first title.
            @Override
            public Fragment getItem(int i) {
                Fragment fragment;
                switch (i) {
                    case 0:
                        fragment = fragment1;
                        break;
                    case 1:
                        fragment = fragment2;
                        break;
                    case 2:
                        fragment = fragment3;
                        break;
                    default:
                        fragment = fragment1;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int index) {
                String title;
                switch (index) {
                    case 0:
                        title = "全部";
                        break;
                    case 1:
                        title = "成功";
                        break;
                    case 2:
                        title = "失败";
                        break;
                    default:
                        title = "全部";
                }
                return title;
            }

            @Override
            public int getCount() {
                // 3 matches the three fragments and the three titles. Adding a tab means updating
                // getItem, getPageTitle and this value together.
                return 3;
            }


        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's count and titles, so it must come
        // after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * The base finish runs first. The transition is then overridden so this screen leaves with
     * dialog_push_out while the screen beneath uses no_change.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.dialog_push_out);
    }
}
