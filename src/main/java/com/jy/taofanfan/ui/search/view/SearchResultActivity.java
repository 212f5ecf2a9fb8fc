/*
 * Reads the keyword from the "data" intent extra, shows it in the top bar, and gives it to a
 * TaobaoSearchFragment and a PddSearchFragment under the "data" argument key that
 * BaseSearchFragment reads. Both fragments are created once and served by a two-page
 * FragmentPagerAdapter linked to the TabLayout. Tapping the keyword opens SearchHistoryActivity to
 * start a new search.
 */
package com.jy.taofanfan.ui.search.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;

public class SearchResultActivity extends BaseActivity {

    private String searchMsg;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private BaseSearchFragment tbFragment;
    private BaseSearchFragment pddFragment;
    private View iv_back;
    private TextView tv_search;

    /**
     * Each fragment gets its own Bundle, and the arguments are set before the pager adds the
     * fragment.
     */
    private void setFragmentArguments(Fragment searchFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("data", searchMsg);
        searchFragment.setArguments(bundle);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search);
        // The link is made before any adapter exists; TabLayout builds its tabs from the pager's
        // adapter once initPager sets it.
        mTabLayout.setupWithViewPager(mViewPager);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.this.finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(SearchHistoryActivity.class);
            }
        });
        searchMsg = getIntent().getStringExtra("data");
        tv_search.setText(searchMsg);

        tbFragment = new TaobaoSearchFragment();
        pddFragment = new PddSearchFragment();

        setFragmentArguments(tbFragment);
        setFragmentArguments(pddFragment);
        initPager();
    }

    public void initPager() {

        // Position 0 returns tbFragment and every other position returns pddFragment. getCount
        // limits the pager to two pages, and the titles follow the same order.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? tbFragment : pddFragment;

            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "淘宝" : "拼多多";
            }
        };
        mViewPager.setAdapter(pagerAdapter);

    }
}
