/*
 * Main screen with bottom tabs that swap three fragments into one container, a toolbar search box,
 * and two randomized prompts. initViews builds the tabs and fragments, selects the first tab,
 * registers for session changes and refreshes the login, then tries the rate prompt and the
 * promotion check. When the session reports a logout, every activity is finished and the login
 * screen opens. onDestroy removes the session listener.
 */
package com.jy.taofanfan.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.DateUtil;
import com.android.libs.util.SPUtil;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.bean.BaseBean;
import com.jy.taofanfan.net.ApiClient;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.category.view.CategoryFragment;
import com.jy.taofanfan.ui.home.view.HomeFragment;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.mine.view.MineFragment;
import com.jy.taofanfan.widget.PromotionDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.Random;

public class MainActivity extends BaseActivity implements UserSession.SessionListener {
	/**
	 * On a click, every other tab gets its normal icon, the clicked tab gets its selected icon,
	 * and its fragment replaces the container's content. The icon and fragment arrays are indexed
	 * by tab position.
	 */
	private class TabClickListener implements View.OnClickListener {
	    private int tabIndex;

		private TabClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			for (int index = 0; index < iconViews.length; index++) {
				View iconView = iconViews[index];
				if (index != tabIndex) {
					setIconResource(OUT_RESID[index], iconView);
				}
			}
			setIconResource(IN_RESID[tabIndex], iconViews[tabIndex]);
			replaceFragment(R.id.fl_fragment, fragments[tabIndex]);
		}
	}

    private static final int[] IN_RESID = {
            R.drawable.ic_tab_home_selected,
            R.drawable.ic_tab_auto_selected,
            R.drawable.ic_tab_mine_selected,
    };

    private static final int[] OUT_RESID = {
            R.drawable.ic_tab_home_normal,
            R.drawable.ic_tab_auto_normal,
            R.drawable.ic_tab_mine_normal,
    };

    private Fragment[] fragments;

    private View[] iconViews;

    /**
     * Once the stored flag is true the prompt never appears again. Otherwise it appears with a 1
     * in 20 chance (nextInt(20) == 10). The positive button logs an analytics event, opens the app
     * market and sets the flag.
     */
    private void showRatePrompt() {
        SPUtil sp = new SPUtil();
        if (sp.getBoolean(StringDecoder.decode(""), false)) {
            return;
        }
        boolean show = new Random().nextInt(20) == 10;
        if (!show) {
            return;
        }
        MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
        new AlertDialog.Builder(getContext())
                .setTitle(StringDecoder.decode(""))
                .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                        AppUtil.openMarket(getContext(), StringDecoder.decode(""));
                        sp.put(StringDecoder.decode(""), true);
                    }
                })
                .create().show();
    }

    /**
     * Text tabs get the icon above their text and image tabs get it as their image. Other view
     * types are left unchanged.
     */
    private void setIconResource(int resourceId, View iconView) {
        if (iconView instanceof TextView) {
            Drawable icon = getResources().getDrawable(resourceId);
            TextView tab = (TextView) iconView;
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        if (iconView instanceof ImageView) {
            ImageView tab = (ImageView) iconView;
            tab.setImageResource(resourceId);
        }
    }

    /**
     * The gates run in order: the remote config switch, a stored flag, a 1 in 5 chance, then a
     * same-day check against a stored timestamp. Only after these is the account sent. A success
     * shows the dialog, and a failure sets the flag so the request is not made again.
     */
    private void checkPromotion() {
        if (!ClientConfig.getInstance().isPromotionOpen()) {
            return;
        }
        final SPUtil sp = new SPUtil();
        boolean show = sp.getBoolean(StringDecoder.decode(""), false);
        if (show) {
            return;
        }
        show = new Random().nextInt(5) == 1;
        if (!show) {
            return;
        }
        long now = System.currentTimeMillis();
        long lastCheckupTime = sp.getLong(StringDecoder.decode(""), 0);
        if (DateUtil.isSameDay(lastCheckupTime, now)) {
            return;
        }
        Observable<BaseBean> request = ApiClient.getInstance().getApi().checkPromotion(UserSession.getInstance().getAccount());
        ApiClient.getInstance().subscribe(request, new BaseObserver<BaseBean>() {
            @Override
            public void handleData(BaseBean result) {
                if (result.isSuccess()) {
                    PromotionDialog promotion = new PromotionDialog(MainActivity.this.getContext());
                    // An answer that comes after the screen closed has no window to show it on.
                    if (!isFinishing()) {
                        promotion.show();
                    }
                } else {
                    sp.put(StringDecoder.decode(""), true);
                }
            }
        });
    }

    @Override
    public void onSessionChanged() {
        // Only a logout is handled here; other session changes while logged in do nothing.
        if (!UserSession.getInstance().isLoggedIn()) {
            App.finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
		// The search view opens expanded but does not take focus, so it does not grab input when
		// the screen appears.
		sv.setIconified(false);
		sv.setFocusable(false);
		sv.setFocusableInTouchMode(false);
        sv.onActionViewExpanded();
		sv.setQueryHint(StringDecoder.decode(""));
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}
		});
		// The true flag submits the intent extra to the listener at once. Submitted queries are
		// consumed by returning true.
		sv.setQuery(getIntent().getStringExtra(StringDecoder.decode("")), true);
		return true;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().removeListener(this);
    }

    @Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
        ViewGroup llTabGroup = (ViewGroup) findView(R.id.ll_bottom);
		int tabCount = llTabGroup.getChildCount();
        // The array is sized from the child count but filled only at 0 to 2, and the icon arrays
        // have three entries, so the tab bar needs exactly three children.
        fragments = new Fragment[tabCount];
		fragments[0] = new HomeFragment();
		fragments[1] = new CategoryFragment();
		fragments[2] = new MineFragment();
		iconViews = new View[tabCount];
		for (int index = 0; index < iconViews.length; index++) {
            View tabItem = llTabGroup.getChildAt(index);
			tabItem.setOnClickListener(new TabClickListener(index));
			iconViews[index] = tabItem;
		}
		// performClick runs TabClickListener, so the first tab starts selected with its fragment
		// shown.
		iconViews[0].performClick();
        // The listener is registered before refreshLogin so a session change caused by the refresh
        // reaches onSessionChanged.
        UserSession.getInstance().addListener(this);
        UserSession.getInstance().refreshLogin();

        showRatePrompt();
        checkPromotion();
	}
}
