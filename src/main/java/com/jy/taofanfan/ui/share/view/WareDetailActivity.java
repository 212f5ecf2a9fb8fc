/*
 * Shows a product's prices, rebate, coupon, banner images and shop header for a ware id and
 * platform. launchDetail first fetches rebate data through RebateManager and opens the screen only
 * when a rebate exists, passing the id and platform as extras. newPresenter hands those extras to
 * WareDetailPresenterImpl; initViews wires the click handlers and then calls loadData, after which
 * the presenter calls back showGood and one of the show*Shop methods. The buy, coupon, share and
 * price-history clicks all read the item id, platform and good bean held by the presenter, so they
 * depend on loading having finished.
 */
package com.jy.taofanfan.ui.share.view;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.ViewPagerAdapter;
import com.android.libs.base.MvpActivity;
import com.android.libs.base.MvpView;
import com.android.libs.util.AppUtil;
import com.android.libs.util.FormatUtil;
import com.android.libs.widget.ViewPagerMark;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.helper.ShopAppOpener;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.share.contract.WareDetailContract;
import com.jy.taofanfan.ui.share.presenter.WareDetailPresenterImpl;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;
import com.jy.taofanfan.widget.PriceHistoryDialog;

import java.util.ArrayList;
import java.util.List;

public class WareDetailActivity extends MvpActivity<WareDetailContract.WareDetailPresenter> implements WareDetailContract.WareDetailView {

    private ImageView iv_shop_icon;
    /**
     * Shop header container, made visible by each of the five show*Shop methods.
     */
    private View ll;
    private TextView tv_real_price;
    private TextView tv_old_price;
    private TextView tv_shop_name;
    /**
     * Sales volume, made visible only by showPddShop.
     */
    private TextView tv_volume;
    private TextView tv_rebate_info;
    private Toolbar toolbar;
    private ViewPagerMark vpm;
    private TextView tv_ware_title;
    private View ll_coupon;
    private TextView tv_coupon;
    /**
     * Opens a PriceHistoryDialog when clicked.
     */
    private View tv_history;

    /**
     * The two leading spaces give the span room: when resid is not -1, an ImageSpan replaces the
     * first character with the drawable and the second space separates icon and title. With -1 the
     * title shows with two leading spaces.
     */
    private void setTitleWithIcon(int resid,String title) {
        SpannableString spannable = new SpannableString("  " + title);
        if(resid!=-1) {

            ImageSpan imageSpan = new ImageSpan(this, resid,ImageSpan.ALIGN_BOTTOM);
            spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_ware_title.setText(spannable);
    }


    private TextView tv_goto_share;
    private TextView tv_goto_buy;


    /**
     * Shows loading on the given view while the rebate is fetched; the callback always hides it,
     * then shows a decoded message and stops if there is no rebate. The callback's own wareId
     * parameter shadows the argument, so the intent carries the id reported back by RebateManager.
     */
    public static void launchDetail(final MvpView loadingView,String wareId,final String platform){

        loadingView.showLoading();
        RebateManager.getInstance().getRebate(wareId, platform, new RebateCallback() {
            @Override
            public void onRebate(String wareId,RebateBean wareInfo) {
                loadingView.hideLoading();
                if(!wareInfo.hasRebate()) {
                    com.android.libs.util.T.show(StringDecoder.decode(""));
                    return;
                }

                Intent intent = new Intent(loadingView.getContext(), WareDetailActivity.class);
                intent.putExtra(StringDecoder.decode(""),wareId);
                intent.putExtra(StringDecoder.decode(""),platform);
                loadingView.getContext().startActivity(intent);

            }
        });
    }


    /**
     * Builds one page per path; an empty list gives an adapter with no pages. Indicator dots use
     * opaque 0xf04848 for the current page and 0x333333 at alpha 0x66 (102 of 255) for the others,
     * 15dp converted to px via AppUtil.dp2px.
     */
    private void setBannerImages(List<String> imageList){

        List<View> list = new ArrayList<>();
        for(String item:imageList) {
            ImageView imageView = createBannerImage(item);
            list.add(imageView);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        vpm.setAdapter(adapter);
        vpm.setCurrentColor(0xfff04848);
        vpm.setOtherColor(0x66333333);
        vpm.setPointY(AppUtil.dp2px(15.0F));

    }

    /**
     * A null or empty path leaves the ImageView blank; otherwise a path lacking the decoded prefix
     * gets it prepended before ImageLoader is called with icon_pic_no as the fallback drawable.
     */
    private ImageView createBannerImage(String imagePath) {
        ImageView imageView = new ImageView(this.getContext());


        if(!TextUtils.isEmpty(imagePath)){
            if(!imagePath.startsWith(StringDecoder.decode(""))) {
                imagePath = StringDecoder.decode("") + imagePath;
            }

            ImageLoader.loadImage(Glide.with(imageView),imageView,imagePath, R.drawable.icon_pic_no);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.faq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_faq) {
            navigateTo(OrderFAQActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Listeners are set before loadData so the presenter's callbacks land on fully wired views.
     */
    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_ware_detail);
        toolbar.setTitle(StringDecoder.decode(""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String platform = getPresenter().getPlatform();
                // Reads the good bean's history key, so this click relies on the presenter having
                // loaded it.
                PriceHistoryDialog priceHistoryDialog = new PriceHistoryDialog(getContext(), getPresenter().getGoodBean().getHistoryKey(),getPresenter().getItemId(),platform);
                priceHistoryDialog.show();
            }
        });
        // OR keeps the existing paint flags while adding the strike-through for the old price.
        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_goto_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodActivity.start(getContext(),getPresenter().getItemId(),getPresenter().getPlatform());
            }
        });

        tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A platform matching none of the five branches makes the buy button do nothing.
                String platform = getPresenter().getPlatform();
                if (platform.equals(StringDecoder.decode(""))) {
                    ShopAppOpener.openPdd(WareDetailActivity.this,getPresenter().getGoodBean().getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    ShopAppOpener.openJd(getContext(),getPresenter().getGoodBean().getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    ShopAppOpener.openSuning(WareDetailActivity.this,getPresenter().getGoodBean().getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    ShopAppOpener.openKaola(WareDetailActivity.this,getPresenter().getGoodBean().getUrl());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    ShopAppOpener.openVip(WareDetailActivity.this,getPresenter().getGoodBean().getUrl());
                }
            }
        });

        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the buy handler, so tapping the coupon always does exactly what tapping
                // buy does.
                tv_goto_buy.performClick();
            }
        });


        // Sets the banner height to AppUtil.getSW() and makes paging wrap around.
        vpm.getLayoutParams().height= AppUtil.getSW();
        vpm.setCycle(true);
        getPresenter().loadData();
    }


    @Override
    protected WareDetailContract.WareDetailPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Shows one banner image from the presenter's good bean, unlike showPddShop, which uses the
     * rebate bean's full image list.
     */
    @Override
    public void showJdShop() {

        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_jd);
        List<String> imageList = new ArrayList<>();
        imageList.add(getPresenter().getGoodBean().getPict_url());
        setBannerImages(imageList);
    }

    @Override
    public void showWphShop() {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_wph);
        List<String> imageList = new ArrayList<>();
        imageList.add(getPresenter().getGoodBean().getPict_url());
        setBannerImages(imageList);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Passes the whole extras bundle, holding the id and platform set by launchDetail;
     * createPresenter delegates here, and being protected lets a subclass supply another
     * presenter.
     */
    protected WareDetailContract.WareDetailPresenter newPresenter() {

        return new WareDetailPresenterImpl(this.getIntent().getExtras());
    }

    /**
     * Price math: real price is zk_final_price minus the coupon when there is one; rebate_rate is
     * commission_rate divided by 10000; the rebate is real price times rate; the shown price is
     * real price minus rebate. Example: price 100, coupon 10, commission_rate 2000 gives real
     * price 90, rate 0.2 (printed via formatDecimal(20, 2)), rebate 18 and a displayed price of 72
     * to two places.
     */
    @Override
    public void showGood(RebateBean wareInfo) {

        // The old price shows zk_final_price before any coupon.
        tv_old_price.setText(StringDecoder.decode("")
                + wareInfo.getZk_final_price()
                + StringDecoder.decode("")
        );


        String platform = wareInfo.getChannel();
        // -1 marks an unmatched channel; then setTitleWithIcon is skipped and the title text is
        // not set here.
        int platformImageId = -1;
        if (platform.equals(StringDecoder.decode(""))) {
            platformImageId = R.drawable.icon_shop_pdd;
        } else if (platform.equals(StringDecoder.decode(""))) {
            platformImageId = R.drawable.icon_shop_jd;
        } else if (platform.equals(StringDecoder.decode(""))) {
            platformImageId = R.drawable.icon_shop_sn;
        } else if (platform.equals(StringDecoder.decode(""))) {
            platformImageId = R.drawable.icon_shop_kl;
        } else if (platform.equals(StringDecoder.decode(""))) {
            platformImageId = R.drawable.icon_shop_wph;
        }
        if(platformImageId!=-1) {
            setTitleWithIcon(platformImageId, wareInfo.getTitle());
        }


        double real_price = Double.parseDouble(wareInfo.getZk_final_price());
        if(wareInfo.hasCoupon()){
            // coupon_info is parsed as the amount taken off the price and also shown as text.
            double coupon = Double.parseDouble(wareInfo.getCoupon_info());
            tv_coupon.setText(wareInfo.getCoupon_info()+StringDecoder.decode(""));
            tv_goto_buy.setText(StringDecoder.decode(""));
            // Rounded via FormatUtil.formatDouble2 before the rebate is computed from it.
            real_price = FormatUtil.formatDouble2(real_price - coupon);

        }else{
            //没有优惠券
            ll_coupon.setVisibility(View.GONE);
        }

        // The 10000d divisor forces floating-point division, so commission_rate 2000 yields 0.2
        // rather than 0.
        double rebate_rate = wareInfo.getCommission_rate()/10000d;

        double rebate =   FormatUtil.formatDouble2(real_price * rebate_rate);

        tv_rebate_info.setText(StringDecoder.decode("")
                + FormatUtil.formatDecimal(rebate_rate*100,2)
                +StringDecoder.decode("")
                + rebate
                +StringDecoder.decode(""));

        tv_real_price.setText(
                FormatUtil.formatDecimal(real_price-rebate,2)+StringDecoder.decode("")
        );
    }

    /**
     * The only shop view fed by its argument: it uses the bean's image list and volume instead of
     * a single picture URL.
     */
    @Override
    public void showPddShop(RebateBean salesInfo) {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_pdd);
        setBannerImages(salesInfo.getImages());

        tv_volume.setText(StringDecoder.decode("") + salesInfo.getVolume());
        tv_volume.setVisibility(View.VISIBLE);

    }

    /**
     * Any error closes the detail screen before msg is shown through T.show, rather than leaving
     * partial data.
     */
    @Override
    public void showError(String msg) {
        finish();
        com.android.libs.util.T.show(msg);
    }

    @Override
    public void showSnShop() {


        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_sn);
        List<String> imageList = new ArrayList<>();
        imageList.add(getPresenter().getGoodBean().getPict_url());
        setBannerImages(imageList);

    }

    /**
     * Same pattern as the other single-image shops, with its own name and icon.
     */
    @Override
    public void showKlShop() {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_kl);
        List<String> imageList = new ArrayList<>();
        imageList.add(getPresenter().getGoodBean().getPict_url());
        setBannerImages(imageList);

    }
}
