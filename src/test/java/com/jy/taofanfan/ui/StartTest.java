/*
 * Follows the launcher chain from a fresh start through the guide to the login screen. It also
 * checks that a logged-in start lands on MainActivity, whose bottom bar switches the fragment
 * between home, category and mine. The shown helper drains the looper after each tap and requires
 * the fragment in fl_fragment to be both resumed and visible.
 */
package com.jy.taofanfan.ui;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.libs.widget.ViewPagerMark;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.category.view.CategoryFragment;
import com.jy.taofanfan.ui.home.view.HomeFragment;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.mine.view.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the manifest's launcher, the guide, and the main screen's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void guideThenLogin() {
        Activity welcome = AppRun.start();
        ViewPagerMark guide = welcome.findViewById(R.id.vpm);
        assertEquals(3, guide.getCount());
        // Index 2 is the last of the three guide pages, and the enter button is pressed only after
        // moving there.
        guide.setCurrentItem(2);
        AppRun.idle();
        welcome.findViewById(R.id.bt_enter).performClick();
        LoginActivity login = AppRun.next(LoginActivity.class);
        TabLayout tabs = login.findViewById(R.id.mTabLayout);
        assertEquals("登 录", tabs.getTabAt(0).getText());
        assertEquals("注 册", tabs.getTabAt(1).getText());

        // The guide shows once: the next start goes straight on to the login screen.
        assertTrue(AppRun.start() instanceof LoginActivity);
    }

    @Test
    public void loggedInStartOpensTheThreeTabs() {
        AppRun.logIn("13800000001", "123456");
        // Skip is pressed on a separate welcome screen first. The intent it started is then
        // cleared so that start() is not handed it and follows only the screens it opens itself.
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.tv_skip).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MainActivity main = (MainActivity) AppRun.start();
        ViewGroup bottom = main.findViewById(R.id.ll_bottom);
        assertEquals(3, bottom.getChildCount());
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);
        ViewPager pages = home.getView().findViewById(R.id.mViewPager);
        // The home pager only needs at least one page here; its exact titles are checked in
        // HomeTest.
        assertTrue(pages.getAdapter().getCount() > 0);

        bottom.getChildAt(1).performClick();
        Fragment category = shown(main);
        assertTrue(category instanceof CategoryFragment);
        RecyclerView categories = category.getView().findViewById(R.id.lv_category);
        // Six top-level categories are expected from the server's data.
        assertEquals(6, categories.getAdapter().getItemCount());

        bottom.getChildAt(2).performClick();
        assertTrue(shown(main) instanceof MineFragment);
    }

    private static Fragment shown(MainActivity main) {
        AppRun.idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(fragment.isResumed() && fragment.getView().isShown());
        return fragment;
    }
}
