package com.jy.taofanfan.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.u13d0;
import android.support.v7.u14f9;
import android.support.v7.u159;
import android.support.v7.u673;
import android.support.v7.u695;
import android.support.v7.u725;
import android.support.v7.u9a7;
import android.support.v7.ufe74;
import android.support.v7.uff6f;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.util.AppUtil;
import com.android.libs.util.DateUtil;
import com.android.libs.util.SPUtil;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.mine.view.MineFragment;
import com.jy.taofanfan.widget.PromotionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MainActivity extends ufe74 implements uff6f.u2cf {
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
			ˏ(R.id.fl_fragment, fragments[tabIndex]);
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

    private void setIconResource(int resourceId, View iconView) {
        if (iconView instanceof TextView) {
            Drawable normalDrawable = getResources().getDrawable(resourceId);
            TextView tab = (TextView) iconView;
            tab.setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable, null, null);
        }
        if (iconView instanceof ImageView) {
            ImageView tab = (ImageView) iconView;
            tab.setImageResource(resourceId);
        }
    }

    private void checkPromotion() {
        if (!u673.ˏ().ʻ()) {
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
        u695 r = u9a7.ˏ().ʻ().ᐝ(uff6f.ˏ().ᐧ());
        u9a7.ˏ().ˏ(r, new u725<u159>() {
            @Override
            public void ˏ(u159 result) {
                if (result.ᐝ()) {
                    PromotionDialog promotion = new PromotionDialog(MainActivity.this.getContext());
                    promotion.show();
                } else {
                    sp.put(StringDecoder.decode(""), true);
                }
            }
        });
    }

    @Override
    public void h_() {
        if (!uff6f.ˏ().י()) {
            App.logout();
            ˏ(LoginActivity.class);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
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
		sv.setQuery(getIntent().getStringExtra(StringDecoder.decode("")), true);
		return true;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        uff6f.ˏ().ᐝ(this);
    }

    @Override
	protected void ʻ() {
		setContentView(R.layout.activity_main);
        ViewGroup llTabGroup = (ViewGroup) ˏ(R.id.ll_bottom);
		int tabCount = llTabGroup.getChildCount();
        fragments = new Fragment[tabCount];
		fragments[0] = new u14f9();
		fragments[1] = new u13d0();
		fragments[2] = new MineFragment();
		iconViews = new View[tabCount];
		for (int index = 0; index < iconViews.length; index++) {
            View tabItem = llTabGroup.getChildAt(index);
			tabItem.setOnClickListener(new TabClickListener(index));
			iconViews[index] = tabItem;
		}
		iconViews[0].performClick();
        uff6f.ˏ().ˏ((uff6f.u2cf) this);
        uff6f.ˏ().ᴵ();

        showRatePrompt();
        checkPromotion();
	}
}
