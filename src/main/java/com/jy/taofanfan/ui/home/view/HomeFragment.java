/*
 * Home screen with a tab strip over a pager of product lists. initViews links the TabLayout to the
 * ViewPager and asks the presenter for the tabs, and the presenter calls showTabs before that
 * request returns. showTabs builds a pager adapter that creates one page per tab when first
 * needed. Tapping the search label opens SearchHistoryActivity.
 */
package com.jy.taofanfan.ui.home.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.libs.base.MvpFragment;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.HomeTabBean;
import com.jy.taofanfan.ui.home.contract.HomeContract;
import com.jy.taofanfan.ui.home.presenter.HomeTabPresenterImpl;
import com.jy.taofanfan.ui.search.view.SearchHistoryActivity;

public class HomeFragment extends MvpFragment implements HomeContract.HomeTabView {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tv_search;
    private Fragment[] tabFragments;

    /**
     * The tab named 猜你喜欢 gets a LikeFragment and every other tab an OrderFragment. Both read the
     * bean back from the "bean" argument key in their initViews.
     */
    private Fragment createFragment(HomeTabBean bean) {
        Fragment fragment;
        if (bean.getName().equals("猜你喜欢")) {
            fragment = new LikeFragment();
        } else {
            fragment = new OrderFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showTabs(final HomeTabBean[] tabs) {
        // Each call starts a fresh cache, so this adapter does not reuse fragments from an earlier
        // tab set.
        tabFragments = new Fragment[tabs.length];
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = tabFragments[position];
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position. The array keeps one instance per tab.
                if (fragment == null) {
                    fragment = createFragment(tabs[position]);
                    tabFragments[position] = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].getName();
            }
        };
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_home);
        // Linking before an adapter exists works because setupWithViewPager also listens for a
        // later setAdapter and then rebuilds the tabs from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        ((HomeContract.HomeTabPresenter) getPresenter()).loadTabs("taobao");
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(SearchHistoryActivity.class);
            }
        });
    }

    protected HomeContract.HomeTabPresenter createPresenter() {
        return new HomeTabPresenterImpl();
    }
}
