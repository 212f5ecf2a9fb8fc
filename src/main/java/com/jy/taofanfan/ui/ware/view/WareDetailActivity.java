/*
 * Shows one product's detail screen and sends the user on to buy it. The static launchers check
 * login and authorization, then start the screen with item, platform, channel and source extras.
 * initViews reads those extras, wires the buttons and asks the presenter to load data. The
 * presenter reports back through the view callbacks: showGood fills the title, price, coupon and
 * rebate lines; a show…Shop method reveals the layout with a shop name, icon and image banner;
 * showLikeGoods fills or hides a grid of similar items. The buy button hands the item URL to a
 * shop app chosen by the platform extra, or falls back to an in-app web page, and a flag set when
 * another app opened lets onStop close this screen for some sources.
 */
package com.jy.taofanfan.ui.ware.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.adapter.ViewPagerAdapter;
import com.android.libs.base.MvpActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.T;
import com.android.libs.widget.ViewPagerMark;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.bean.TabItemBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.helper.PriceCalculator;
import com.jy.taofanfan.helper.PriceInfo;
import com.jy.taofanfan.helper.ShopAppOpener;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.auth.AuthDialog;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;
import com.jy.taofanfan.ui.ware.adapter.WareItemAdapter;
import com.jy.taofanfan.ui.ware.contract.WareDetailContract;
import com.jy.taofanfan.ui.ware.presenter.WareDetailPresenterImpl;
import com.jy.taofanfan.ui.webbuy.view.WebBuyActivity;
import com.jy.taofanfan.widget.PriceHistoryDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP view whose presenter is built from the launch extras; the presenter drives every show/hide
 * callback below.
 */
public class WareDetailActivity extends MvpActivity<WareDetailContract.WareDetailPresenter> implements
        WareDetailContract.WareDetailView {

    /**
     * Root content layout; stays as laid out until showGood or showShopInfo makes it visible.
     */
    private View ll_root;
    private Toolbar toolbar;
    private TextView tv_coupon;
    private TextView tv_ware_title;
    private TextView tv_shop_name;
    private TextView tv_goto_shop;
    private TextView tv_old_price;
    private TextView tv_real_price;
    private TextView tv_rebate_info;
    /**
     * Price-history button; hidden in initViews for one channel value.
     */
    private View tv_history;
    private TextView tv_goto_buy;
    private TextView tv_goto_share;
    private ImageView iv_shop_icon;
    private ViewPagerMark vpm;
    private RecyclerView rv_like;
    private View ll_like;
    private View ll_coupon;
    private View ll_ev;
    /**
     * itemId, channel and from are copied from the intent in initViews; the platform extra is not
     * stored and is read again on each buy click.
     */
    private String itemId;
    private String channel;
    private String from;

    /**
     * Set to true only by the buy click when a shop app reports it opened; onStop reads it to
     * decide whether to finish.
     */
    private boolean isOpenOtherApp;

    /**
     * Builds one ImageView per URL, in list order, and installs them in a cycling pager with
     * coloured position dots; an empty list gives a pager with no pages.
     */
    private void setupBanner(List<String> imgList) {
        List<View> viewList = new ArrayList<>();
        for (String s : imgList) {
            viewList.add(createImageView(s));
        }
        vpm.setAdapter(new ViewPagerAdapter(viewList));
        vpm.setCurrentColor(0xFFF04848);
        vpm.setOtherColor(0x66333333);
        vpm.setCycle(true);
        vpm.setPointY(AppUtil.dp2px(15.0F));
    }

    /**
     * The title gets two leading spaces. The image span replaces only the first one (index 0 to
     * 1), and the second space separates the icon from the text. With iconId -1 the text is just
     * the spaces plus the title.
     */
    private void setTitleWithIcon(int iconId, String title) {
        SpannableString ss = new SpannableString("  " + title);
        if (iconId != -1) {
            ImageSpan span = new ImageSpan(this, iconId, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_ware_title.setText(ss);
    }

    /**
     * A non-empty URL without the decoded prefix gets that prefix added before loading, with
     * default_banner as the fallback image. A null or empty URL skips loading and returns a blank
     * view.
     */
    private ImageView createImageView(String url) {
        ImageView iv = new ImageView(getContext());
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith(StringDecoder.decode(""))) {
                url = StringDecoder.decode("") + url;
            }
            ImageLoader.loadImage(Glide.with(iv), iv, url, R.mipmap.default_banner);
        }
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    /**
     * Shared by every shop callback: it shows the root, sets the name and icon, builds the banner
     * and hides ll_ev.
     */
    private void showShopInfo(String shopName, int iconRes, List<String> imgList) {
        ll_root.setVisibility(View.VISIBLE);
        tv_shop_name.setText(shopName);
        iv_shop_icon.setImageResource(iconRes);
        setupBanner(imgList);
        ll_ev.setVisibility(View.GONE);
    }

    /**
     * Passes the same value as both platform and channel.
     */
    public static void launch(Context context, String itemId, String channel, String from) {
        launchChecked(context, itemId, channel, channel, from);
    }

    /**
     * A logged-out user is sent to the login screen and this screen is not opened, so the user
     * must start it again after logging in. For the one platform checked here, a session without a
     * tb channel gets the auth dialog instead.
     */
    public static void launchChecked(Context context, String itemId, String platform, String channel,
                                     String from) {
        if (!UserSession.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        if (StringDecoder.decode("").equals(platform) && TextUtils.isEmpty(UserSession.getInstance().getTbChannel())) {
            new AuthDialog(context).show();
            return;
        }
        Intent intent = new Intent(context, WareDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), itemId);
        intent.putExtra(StringDecoder.decode(""), platform);
        intent.putExtra(StringDecoder.decode(""), channel);
        intent.putExtra(StringDecoder.decode(""), from);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ware_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The support menu item opens the order FAQ; any other item goes to the default handling.
        if (id == R.id.action_support) {
            navigateTo(OrderFAQActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes only when the source contains the decoded marker and the buy button opened an
        // external app, so returning from that app does not land back on this page.
        if (from.contains(StringDecoder.decode("")) && isOpenOtherApp) {
            finish();
        }
    }

    @Override
    public void showDefaultShop() {
        List<String> imgList = new ArrayList<>();
        imgList.add(getPresenter().getGoodBean().getPict_url());
        showShopInfo(StringDecoder.decode(""), R.drawable.ic_shop_default, imgList);
    }

    @Override
    public void showError() {
        // Closes the screen, then shows the error toast.
        finish();
        T.show(StringDecoder.decode(""));
    }

    @Override
    public void hideLike() {
        ll_like.setVisibility(View.GONE);
    }

    @Override
    public void showGood(RebateBean good) {
        ll_root.setVisibility(View.VISIBLE);
        tv_old_price.setText(StringDecoder.decode("") + good.getZk_final_price() + StringDecoder.decode(""));
        int icon = -1;
        // The icon is chosen from the good's own channel. A channel matching no branch leaves icon
        // at -1, so the title text is never set.
        String platform = good.getChannel();
        if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_pdd;
        } else if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_jd;
        } else if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_other;
        } else if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_sn;
        } else if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_wph;
        } else if (platform.equals(StringDecoder.decode(""))) {
            icon = R.drawable.icon_shop_kl;
        } else if (platform.equals(StringDecoder.decode(""))) {
            // Within this platform, the shop type chooses between two icons.
            if (good.getShopType().equals(StringDecoder.decode(""))) {
                icon = R.drawable.icon_shop_tb;
            } else {
                icon = R.drawable.icon_shop_tm;
            }
        }
        if (icon != -1) {
            setTitleWithIcon(icon, good.getTitle());
        }
        // PriceCalculator supplies every derived amount below.
        PriceInfo info = PriceCalculator.calculate(good);
        // With a coupon, the amount is shown and the buy button's label changes. Without one, the
        // whole coupon row is hidden, which also removes its click-through to buy.
        if (info.hasCoupon()) {
            tv_coupon.setText(info.getCouponAmount() + StringDecoder.decode(""));
            tv_goto_buy.setText(StringDecoder.decode(""));
        } else {
            ll_coupon.setVisibility(View.GONE);
        }
        tv_rebate_info.setText(StringDecoder.decode("") + info.getRebateAmount() + StringDecoder.decode("") +
                info.getRebateRate() + StringDecoder.decode(""));
        tv_real_price.setText(info.getRealPrice());
    }

    @Override
    public void showTmallShop() {
        List<String> imgList = new ArrayList<>();
        imgList.add(getPresenter().getGoodBean().getPict_url());
        showShopInfo(StringDecoder.decode(""), R.drawable.ic_shop_tmall, imgList);
    }

    @Override
    public void showLikeGoods(List<TabItemBean> list) {
        // A null or empty list hides the section instead of showing an empty grid.
        if (list == null || list.isEmpty()) {
            hideLike();
        } else {
            rv_like.setLayoutManager(new GridLayoutManager(getContext(), 2));
            ((SimpleItemAnimator) rv_like.getItemAnimator()).setSupportsChangeAnimations(false);
            BaseRecyclerAdapter<TabItemBean, WareItemAdapter.WareItemHolder> wareItemAdapter
                    = new WareItemAdapter(list, this);
            wareItemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TabItemBean>() {
                @Override
                public void onItemClick(View v, TabItemBean item, int position, long id) {
                    // Opens another detail screen through launch, so the login and auth checks run
                    // again. The item id is a number turned into a string.
                    WareDetailActivity.launch(WareDetailActivity.this, String.valueOf(item.getItem_id()),
                            StringDecoder.decode(""), StringDecoder.decode(""));
                }
            });
            rv_like.setAdapter(wareItemAdapter);
            ll_like.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTaobaoShop() {
        List<String> imgList = new ArrayList<>();
        imgList.add(getPresenter().getGoodBean().getPict_url());
        showShopInfo(StringDecoder.decode(""), R.drawable.ic_shop_taobao, imgList);
    }

    @Override
    public void showGoodShop() {
        RebateBean good = getPresenter().getGoodBean();
        // Runs only while the go-to-shop button is not visible.
        if (tv_goto_shop.getVisibility() != View.VISIBLE) {
            List<String> imgList = new ArrayList<>();
            // Prefers the good's image list. When that list is null or empty, it falls back to the
            // single main picture, so the banner has at least one page.
            if (good.getImages() != null) {
                imgList.addAll(good.getImages());
            }
            if (imgList.isEmpty()) {
                imgList.add(good.getPict_url());
            }
            // The shop type picks the mall or store icon.
            showShopInfo(good.getShopName(), good.getShopType().equals(StringDecoder.decode("")) ?
                    R.drawable.ic_shop_mall : R.drawable.ic_shop_store, imgList);
        }
    }

    @Override
    public void showPddShop() {
        List<String> imgList = new ArrayList<>();
        imgList.add(getPresenter().getGoodBean().getPict_url());
        showShopInfo(StringDecoder.decode(""), R.drawable.ic_pdd, imgList);
    }

    @Override
    protected WareDetailContract.WareDetailPresenter createPresenter() {
        // The presenter receives the whole extras bundle, including item id, platform, channel and
        // source.
        return new WareDetailPresenterImpl(getIntent().getExtras());
    }

    @Override
    public void showJdShop() {
        List<String> imgList = new ArrayList<>();
        imgList.add(getPresenter().getGoodBean().getPict_url());
        showShopInfo(StringDecoder.decode(""), R.drawable.ic_jd, imgList);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ware_detail);
        itemId = getIntent().getStringExtra(StringDecoder.decode(""));
        channel = getIntent().getStringExtra(StringDecoder.decode(""));
        from = getIntent().getStringExtra(StringDecoder.decode(""));

        // Analytics event labelled with channel and source joined by a decoded separator.
        MobclickAgent.onEvent(this, StringDecoder.decode(""), channel + StringDecoder.decode("") + from);

        toolbar.setTitle(StringDecoder.decode(""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only hides the button; the click listener below is still attached.
        if (channel.equals(StringDecoder.decode(""))) {
            tv_history.setVisibility(View.GONE);
        }
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history key comes from the loaded good and is read at click time, so the
                // loaded good supplies it.
                String historyKey = getPresenter().getGoodBean().getHistoryKey();
                new PriceHistoryDialog(WareDetailActivity.this, historyKey, itemId, channel).show();
            }
        });
        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_goto_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodActivity.start(WareDetailActivity.this, itemId, channel);
            }
        });
        // Does nothing until the presenter has a loaded good.
        tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateBean good = getPresenter().getGoodBean();
                if (good == null) {
                    return;
                }
                boolean isOpenByOtherApp = false;
                // Routing uses the platform extra, not the stored channel, because launchChecked
                // can start the screen with different platform and channel values.
                String platform = getIntent().getStringExtra(StringDecoder.decode(""));
                // Each branch asks ShopAppOpener to open the item URL in a shop app; it returns
                // whether that app opened.
                if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openTaobao(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openTmall(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openJd(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openWeidian(WareDetailActivity.this,
                            good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openVip(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openPdd(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    isOpenByOtherApp = ShopAppOpener.openTaobao(WareDetailActivity.this, good.getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    // These two platforms skip shop apps. They remove the item from RebateManager,
                    // open the web buyer with the extra option, and return before the flag or
                    // analytics code runs.
                    RebateManager.getInstance().remove(itemId);
                    WebBuyActivity.openWithOptions(WareDetailActivity.this,
                            StringDecoder.decode(""), good.getUrl(), from, true);
                    return;
                } else if (platform.equals(StringDecoder.decode(""))) {
                    RebateManager.getInstance().remove(itemId);
                    WebBuyActivity.openWithOptions(WareDetailActivity.this,
                            StringDecoder.decode(""), good.getUrl(), from, true);
                    return;
                }
                // On success it records the flag for onStop and logs the platform and source.
                // Otherwise, including a platform matching no branch, it opens the web buyer with
                // the stored channel.
                if (isOpenByOtherApp) {
                    isOpenOtherApp = true;
                    MobclickAgent.onEvent(getContext(), StringDecoder.decode(""), platform + StringDecoder.decode("") + from);
                } else {
                    WebBuyActivity.open(WareDetailActivity.this, channel, good.getUrl(), from);
                }

            }
        });
        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the coupon row behaves exactly like tapping buy.
                tv_goto_buy.performClick();
            }
        });
        tv_goto_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page in the web buyer, using the decoded prefix plus the
                // presenter's shop id.
                WebBuyActivity.open(WareDetailActivity.this, channel, StringDecoder.decode("") + getPresenter().getShopId(), StringDecoder.decode(""));
            }
        });
        // Sets the banner height before loadData, so the pager is already sized when a shop
        // callback fills it.
        vpm.getLayoutParams().height = AppUtil.getSW();
        // Called last, after all views and listeners are set up, because the presenter's callbacks
        // write to these views.
        getPresenter().loadData();
    }
}
