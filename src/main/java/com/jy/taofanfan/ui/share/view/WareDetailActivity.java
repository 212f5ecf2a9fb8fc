package com.jy.taofanfan.ui.share.view;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.u107;
import android.support.v7.u13a2;
import android.support.v7.u13a8;
import android.support.v7.u2b5;
import android.support.v7.u2c0;
import android.support.v7.u2c1;
import android.support.v7.u3031;
import android.support.v7.u493;
import android.support.v7.u5d4;
import android.support.v7.ufb31;
import android.support.v7.uff7f;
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

import com.android.libs.adapter.ViewListPagerAdapter;
import com.android.libs.util.AppUtil;
import com.android.libs.util.FormatUtil;
import com.android.libs.widget.ViewPagerMark;
import com.bumptech.glide.u2bb;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;
import com.jy.taofanfan.widget.PriceHistoryDialog;

import java.util.ArrayList;
import java.util.List;

public class WareDetailActivity extends u2b5 implements u3031.u2bb {

    private ImageView iv_shop_icon;
    private View ll;
    private TextView tv_real_price;
    private TextView tv_old_price;
    private TextView tv_shop_name;
    private TextView tv_volume;
    private TextView tv_rebate_info;
    private Toolbar toolbar;
    private ViewPagerMark vpm;
    private TextView tv_ware_title;
    private View ll_coupon;
    private TextView tv_coupon;
    private View tv_history;

    private void setTitleWithIcon(int resid,String title) {
        SpannableString spannable = new SpannableString("  " + title);
        if(resid!=-1) {

            ImageSpan ims = new ImageSpan(this, resid,ImageSpan.ALIGN_BOTTOM);
            spannable.setSpan(ims, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_ware_title.setText(spannable);
    }


    private TextView tv_goto_share;
    private TextView tv_goto_buy;


    public static void launchDetail(u2c1 loadingView,String wareId,String platform){

        loadingView.ˏ();
        u13a8.ˏ().ˏ(wareId, platform, new u13a2() {
            @Override
            public void ˏ(String wareId,u493 wareInfo) {
                loadingView.ᐝ();
                if(!wareInfo.ˉ()) {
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


    private void setBannerImages(List<String> imageList){

        List<View> list = new ArrayList<>();
        for(String item:imageList) {
            ImageView imageView = createBannerImage(item);
            list.add(imageView);
        }
        ViewListPagerAdapter fpa = new ViewListPagerAdapter(list);
        vpm.setAdapter(fpa);
        vpm.setCurrentColor(0xfff04848);
        vpm.setOtherColor(0x66333333);
        vpm.setPointY(AppUtil.dp2px(15.0F));

    }

    private ImageView createBannerImage(String imagePath) {
        ImageView imageView = new ImageView(this.getContext());


        if(!TextUtils.isEmpty(imagePath)){
            if(!imagePath.startsWith(StringDecoder.decode(""))) {
                imagePath = StringDecoder.decode("") + imagePath;
            }

            uff7f.ˏ(u2bb.ˏ(imageView),imageView,imagePath, R.drawable.icon_pic_no);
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
            ˏ(OrderFAQActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void ʻ() {
        this.setContentView(R.layout.activity_ware_detail);
        toolbar.setTitle(StringDecoder.decode(""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String platform = ((u3031.u141d) i_()).ᐝ();
                PriceHistoryDialog priceHistoryDialog = new PriceHistoryDialog(getContext(), ((u3031.u141d) i_()).ͺ().ˈ(),((u3031.u141d) i_()).ʽ(),platform);
                priceHistoryDialog.show();
            }
        });
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tv_goto_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodActivity.start(getContext(),((u3031.u141d) i_()).ʽ(),((u3031.u141d) i_()).ᐝ());
            }
        });

        tv_goto_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String platform = ((u3031.u141d) i_()).ᐝ();
                if (platform.equals(StringDecoder.decode(""))) {
                    u107.ˏ(WareDetailActivity.this,((u3031.u141d) i_()).ͺ());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    u107.ˏ(getContext(),((u3031.u141d) i_()).ͺ());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    u107.ᐝ(WareDetailActivity.this,((u3031.u141d) i_()).ͺ());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    u107.ʻ(WareDetailActivity.this,((u3031.u141d) i_()).ͺ());
                } else if (platform.equals(StringDecoder.decode(""))) {
                    u107.ʼ(WareDetailActivity.this,((u3031.u141d) i_()).ͺ());
                }
            }
        });

        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_goto_buy.performClick();
            }
        });


        vpm.getLayoutParams().height= AppUtil.getSW();
        vpm.setCycle(true);
        ((u3031.u141d) i_()).j_();
    }


    @Override
    protected u2c0 ʼ() {
        return newPresenter();
    }

    @Override
    public void ʽ() {

        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_jd);
        List<String> imageList = new ArrayList<>();
        imageList.add(((u3031.u141d) i_()).ͺ().ͺ());
        setBannerImages(imageList);
    }

    @Override
    public void ʾ() {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_wph);
        List<String> imageList = new ArrayList<>();
        imageList.add(((u3031.u141d) i_()).ͺ().ͺ());
        setBannerImages(imageList);
    }

    @Override
    public void ʿ() {
        finish();
    }

    protected u3031.u141d newPresenter() {

        return new ufb31(this.getIntent().getExtras());
    }

    @Override
    public void ˏ(u493 wareInfo) {

        tv_old_price.setText(StringDecoder.decode("")
                + wareInfo.ʿ()
                + StringDecoder.decode("")
        );


        String platform = wareInfo.ˏ();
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
            setTitleWithIcon(platformImageId, wareInfo.ʾ());
        }


        double real_price = Double.parseDouble(wareInfo.ʿ());
        if(wareInfo.ʼ()){
            double coupon = Double.parseDouble(wareInfo.ʻ());
            tv_coupon.setText(wareInfo.ʻ()+StringDecoder.decode(""));
            tv_goto_buy.setText(StringDecoder.decode(""));
            real_price = FormatUtil.formatDouble2(real_price - coupon);

        }else{
            //没有优惠券
            ll_coupon.setVisibility(View.GONE);
        }

        double rebate_rate = wareInfo.ᐝ()/10000d;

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

    @Override
    public void ˏ(u5d4 salesInfo) {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_pdd);
        setBannerImages(salesInfo.ᐝ());

        tv_volume.setText(StringDecoder.decode("") + salesInfo.ˏ());
        tv_volume.setVisibility(View.VISIBLE);

    }

    @Override
    public void ˏ(String msg) {
        finish();
        com.android.libs.util.T.show(msg);
    }

    @Override
    public void ͺ() {


        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_sn);
        List<String> imageList = new ArrayList<>();
        imageList.add(((u3031.u141d) i_()).ͺ().ͺ());
        setBannerImages(imageList);

    }

    @Override
    public void ι() {
        ll.setVisibility(View.VISIBLE);
        tv_shop_name.setText(StringDecoder.decode(""));
        iv_shop_icon.setImageResource(R.drawable.ic_kl);
        List<String> imageList = new ArrayList<>();
        imageList.add(((u3031.u141d) i_()).ͺ().ͺ());
        setBannerImages(imageList);

    }
}
