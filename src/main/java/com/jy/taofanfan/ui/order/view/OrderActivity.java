/*
 * Order list screen with four tabs, each an OrderFragment filtered by a status code. initViews
 * sets up the toolbar, builds the four fragments once, and hands them to a FragmentPagerAdapter.
 * It then links the TabLayout to the ViewPager and opens the tab given by an intent extra. A menu
 * action opens the FAQ page, and finish plays a custom exit animation.
 */
package com.jy.taofanfan.ui.order.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.mine.view.OrderFragment;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {


    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Toolbar toolbar;

    /**
     * The fragments are created once in initViews and the same instances are returned by getItem.
     */
    private Fragment orderFragment1;
    private Fragment orderFragment2;
    private Fragment orderFragment3;
    private Fragment orderFragment4;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.faq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the FAQ item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_faq) {
            navigateTo(OrderFAQActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is applied after super.finish, so it runs whenever the screen closes
        // through finish.
        overridePendingTransition(R.anim.no_change,R.anim.dialog_push_out);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order);
        toolbar.setTitle(StringDecoder.decode(""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Tab positions do not follow the status order: tab 0 gets status 0, tab 1 gets 2, tab 2
        // gets 1 and tab 3 gets 13.
        orderFragment1 = createOrderFragment(0);
        orderFragment2 = createOrderFragment(2);
        orderFragment3 = createOrderFragment(1);
        orderFragment4 = createOrderFragment(13);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The count must match the four cases in getItem and getPageTitle.
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return orderFragment1;
                    case 1:
                        return orderFragment2;
                    case 2:
                        return orderFragment3;
                    case 3:
                        return orderFragment4;
                    default:
                        // Any position outside 0 to 3 falls back to the first fragment.
                        return orderFragment1;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String s;
                switch (position) {
                    case 0:
                    default:
                        s = "";
                        break;
                    case 1:
                        s = "";
                        break;
                    case 2:
                        s = "";
                        break;
                    case 3:
                        s = "";
                        break;
                }
                // Each position's title string is decoded just before it is returned.
                return StringDecoder.decode(s);
            }
        };
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The starting tab comes from an int extra and defaults to 0, the first tab.
        mViewPager.setCurrentItem(getIntent().getIntExtra(StringDecoder.decode(""), 0));
    }

    private Fragment createOrderFragment(int status) {
        Fragment orderFragment = new OrderFragment();
        Bundle arguments = new Bundle();
        // The status is passed to the fragment as an int in its arguments bundle.
        arguments.putInt(StringDecoder.decode(""), status);
        orderFragment.setArguments(arguments);
        return orderFragment;
    }

}
