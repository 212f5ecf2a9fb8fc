/*
 * Entry screen for signed-out users. When the session already holds a login, it jumps to the main
 * screen and closes. Otherwise it shows two tabs, login and register, backed by a pager. Its
 * finish override replaces the closing animation.
 */
package com.jy.taofanfan.ui.login.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.R;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.main.MainActivity;

public class LoginActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private Fragment loginFragment,registerFragment;

    @Override
    protected void initViews() {
        // Checked before setContentView, so a logged-in user never sees the layout.
        if (UserSession.getInstance().isLoggedIn()) {
            navigateTo(MainActivity.class);
            finish();
        }else {
            setContentView(R.layout.activity_viewpager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Both fragments are created once here and reused by the adapter, which returns login
            // for page 0 and register for any other position.
            loginFragment = new LoginFragment();
            registerFragment = new RegisterFragment();
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? loginFragment : registerFragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return position == 0 ? "登 录" : "注 册";
                }
            };
            mViewPager.setAdapter(adapter);
            // Once linked to the pager, the tabs take their titles from getPageTitle.
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so this exit animation replaces the default one.
        overridePendingTransition(R.anim.no_change, R.anim.dialog_push_out);
    }

}
