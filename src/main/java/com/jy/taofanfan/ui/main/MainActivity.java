/*
 * Hosts the app's three main tabs and a search box in the action bar, and sends the user to login
 * when the session ends. initViews pairs each child of the bottom bar with a fragment and a
 * TabClickListener, then clicks the first tab so the home fragment shows first. Clicking a tab
 * restores the normal icons on the other tabs, marks it selected and shows its fragment in the
 * fl_fragment container. The activity listens to the UserSession singleton from initViews until
 * onDestroy.
 */
package com.jy.taofanfan.ui.main;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.category.view.CategoryFragment;
import com.jy.taofanfan.ui.home.view.HomeFragment;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.mine.view.MineFragment;

public class MainActivity extends BaseActivity implements UserSession.SessionListener {

    private Fragment[] fragments;
    private View[] iconViews;
    /**
     * Indexed by tab position, in step with OUT_RESID and the fragments array; each array holds
     * three entries.
     */
    private static final int[] IN_RESID = new int[]{
            R.drawable.ic_tab_home_selected,
            R.drawable.ic_tab_category_selected,
            R.drawable.ic_tab_mine_selected};

    private static final int[] OUT_RESID = new int[]{
            R.drawable.ic_tab_home_normal,
            R.drawable.ic_tab_category_normal,
            R.drawable.ic_tab_mine_normal};

    private class TabClickListener implements View.OnClickListener {

        private int position;

        private TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Every other tab is reset before the chosen one is marked, so exactly one tab shows
            // its selected icon.
            for (int i = 0; i < iconViews.length; i++) {
                if (i != position) {
                    setTabIcon(OUT_RESID[i], iconViews[i]);
                }
            }
            setTabIcon(IN_RESID[position], iconViews[position]);
            replaceFragment(R.id.fl_fragment, fragments[position]);
        }
    }

    private void setTabIcon(int resId, View view) {
        // A TextView tab gets the icon drawn above its text and an ImageView tab gets it as its
        // image; any other kind of view is left unchanged.
        if (view instanceof TextView) {
            Drawable top = getResources().getDrawable(resId);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        ViewGroup vg = (ViewGroup) findView(R.id.ll_bottom);

        int count = vg.getChildCount();
        // Indices 0 to 2 are filled and the icon arrays hold three entries, so the bottom bar
        // needs exactly three children for every tab to work.
        fragments = new Fragment[count];
        fragments[0] = new HomeFragment();
        fragments[1] = new CategoryFragment();
        fragments[2] = new MineFragment();

        iconViews = new View[count];
        for (int i = 0; i < count; i++) {
            View view = vg.getChildAt(i);
            view.setOnClickListener(new TabClickListener(i));
            iconViews[i] = view;
        }
        // Runs the same listener as a user tap, which selects the home tab at start.
        iconViews[0].performClick();
        UserSession.getInstance().addListener(this);
        UserSession.getInstance().refreshLogin();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // The view is expanded but not focusable, so the search field shows open without taking
        // focus when the menu is built.
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.setFocusableInTouchMode(false);

        searchView.onActionViewExpanded();
        searchView.setQueryHint("宝贝名称/关键词");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        String data = getIntent().getStringExtra("data");
        // Passing true submits the query from the intent's data extra right away, and
        // onQueryTextSubmit returns true to mark that submit as handled.
        searchView.setQuery(data, true);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the session singleton from calling back into a destroyed activity.
        UserSession.getInstance().removeListener(this);
    }

    @Override
    public void onSessionChanged() {
        if (!UserSession.getInstance().isLoggedIn()) {
            // Acts only on logout: all activities are finished before LoginActivity opens.
            App.finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }
}
