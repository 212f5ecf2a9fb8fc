/*
 * Shows a share page for one product and lets the user copy a share text or save a picture of the
 * page. `start` packs the item id, channel and title into the intent, and `initViews` reads the id
 * and channel back to request a `RebateBean` from `RebateManager`. The callback resolves the share
 * code into `tkl`, either directly or through `TkConverter`, and then calls `bindData`, which
 * fills the views and wires the buttons. `bean`, `tkl` and `isShowTFF` are shared fields, so the
 * rendering methods must run only after the rebate callback has set `bean` and `tkl`. Sharing is
 * gated by `isAuthorized`, and `shareAsImage` saves the snapshot through the thread pool.
 */
package com.jy.taofanfan.ui.ware.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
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

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.MediaStoreUtil;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.android.libs.util.ThreadPool;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.helper.PriceCalculator;
import com.jy.taofanfan.helper.PriceInfo;
import com.jy.taofanfan.helper.QrCodeUtil;
import com.jy.taofanfan.helper.TkConverter;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.auth.AuthDialog;
import com.jy.taofanfan.ui.mine.view.help.ShareHelpActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享页
 */
public class ShareGoodActivity extends BaseActivity {

    /**
     * Stores the three values as extras under decoded keys and starts the page. It then logs an
     * analytics event whose value is the channel and the title joined by a decoded separator.
     */
    public static void start(Context context, String itemId, String channel, String title) {
        Intent intent = new Intent(context, ShareGoodActivity.class);
        intent.putExtra(StringDecoder.decode(""), itemId);
        intent.putExtra(StringDecoder.decode(""), channel);
        intent.putExtra(StringDecoder.decode(""), title);
        context.startActivity(intent);

        MobclickAgent.onEvent(context, StringDecoder.decode(""), channel + StringDecoder.decode("") + title);
    }

    private Toolbar toolbar;

    private View ll_content;
    private ImageView iv_pic;
    private TextView tv_ware_title;
    private TextView tv_old_price;
    private TextView tv_real_price;
    private TextView tv_coupon;
    private View ll_coupon;
    private ImageView iv_qrcode;
    private TextView tv_content;
    private TextView tv_top_tip;
    private TextView tv_share_kl;
    private TextView tv_share_img;
    private TextView tv_show_tff;
    private SPUtil spUtil;
    private View ll_share_pic;


    private String itemId;
    /**
     * Stays null until the rebate callback runs. Every method that renders reads it, so none of
     * them may run before `onRebate`.
     */
    private RebateBean bean;
    private String channel;
    private String tkl; // 转换后的淘口令
    private boolean isShowTFF; // 是否显示淘粉粉

    /**
     * Only the layout, toolbar and extras are set up here. All product views are filled later from
     * the asynchronous rebate callback, and the content stays hidden until then.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_share_good);

        toolbar.setTitle(StringDecoder.decode(""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemId = getIntent().getStringExtra(StringDecoder.decode(""));
        channel = getIntent().getStringExtra(StringDecoder.decode(""));

        // Runs before the rebate request so `isShowTFF` is already loaded when `bindData` builds
        // the share text.
        initSpUtil();

        // 必须先加载商品数据
        RebateManager.getInstance().getRebate(itemId, channel, new RebateCallback() {
            @Override
            public void onRebate(String id, RebateBean goodBean) {
                ShareGoodActivity.this.bean = goodBean;
                // Without a rebate, the page shows a toast and closes without rendering anything.
                if (bean.hasRebate()) {
                    // 需要时，转换淘口令
                    // 按类型字符串的哈希值分派
                    String type = bean.getChannel();
                    int typeIndex = -1;
                    // Each case first narrows by hash and then confirms with `equals`, because
                    // different strings can share a hash. An unmatched channel leaves `typeIndex`
                    // at -1, which matches no case below, so `bindData` is never called and
                    // `ll_content` stays hidden.
                    switch (type.hashCode()) {
                        case -881000146:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 0;
                            }
                            break;
                        case 2197:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 2;
                            }
                            break;
                        case 2362:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 3;
                            }
                            break;
                        case 2401:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 6;
                            }
                            break;
                        case 83500:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 4;
                            }
                            break;
                        case 86159:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 5;
                            }
                            break;
                        case 110832:
                            if (type.equals(StringDecoder.decode(""))) {
                                typeIndex = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (typeIndex) {
                        case 0:
                        case 1:
                        case 2:
                            // Indices 0 to 2 use the stored code unchanged and render at once,
                            // inside the callback.
                            tkl = bean.getTbk_pwd();
                            // 渲染
                            bindData();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // 源始口令待转换
                            TkConverter.convert(bean.getTbk_pwd(), new TkConverter.ConvertCallback() {
                                @Override
                                public void onSuccess(String tkl) {
                                    // The parameter named `tkl` shadows the field, which is why
                                    // the assignment is qualified with `ShareGoodActivity.this`.
                                    ShareGoodActivity.this.tkl = tkl;
                                    //渲染
                                    bindData();
                                }

                                @Override
                                public void onFailure() {
                                    // No parameter shadows the field here, so this assigns the
                                    // field directly.
                                    tkl = bean.getTbk_pwd();
                                    // 渲染
                                    bindData();
                                }
                            });
                            break;

                    }
                } else {
                    T.show(StringDecoder.decode(""));
                    finish();
                }
            }
        });
    }

    /**
     * The stored flag defaults to true when nothing has been saved yet. The icon is refreshed
     * straight away to match the loaded value.
     */
    private void initSpUtil() {
        spUtil = new SPUtil(StringDecoder.decode(""));
        isShowTFF = spUtil.getBoolean(StringDecoder.decode(""), true);
        updateTffIcon();
    }

    /**
     * Fills the price row, the shop icon in front of the title, and the QR code. It reads `tkl`,
     * so it must run after the share code has been resolved.
     */
    private void updatePriceAndQrCode() {
        PriceInfo priceInfo = PriceCalculator.calculate(bean);
        // 设置原价
        tv_old_price.setText(" " + priceInfo.getOriginalPrice() + " ");
        // 设置优惠券
        if (priceInfo.hasCoupon()) {
            // 如果有优惠券，给最初的价格加删除线
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // 加入实际价格
            tv_real_price.setText(priceInfo.getRealPrice());
            // 加入优惠券信息
            tv_coupon.setText(priceInfo.getCouponAmount() + StringDecoder.decode(""));
        } else {
            // 如果没有优惠券，隐藏布局，好像所有价格都在一根线一般
            ll_coupon.setVisibility(View.GONE);
        }

        StringBuilder qrUrl = new StringBuilder();
        // 按类型字符串的哈希值分派
        String type = bean.getChannel();
        int typeIndex = -1;
        // This switch uses its own index numbering. The indices here pick the QR payload and icon
        // only and are not shared with the switches in the other methods.
        switch (type.hashCode()) {
            case -881000146:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 0;
                }
                break;
            case 2197:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 3;
                }
                break;
            case 2362:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 2;
                }
                break;
            case 2401:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 6;
                }
                break;
            case 83500:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 4;
                }
                break;
            case 86159:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 5;
                }
                break;
            case 110832:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 1;
                }
                break;
            default:
                break;
        }
        // -1 marks "no icon". An unmatched channel also leaves `qrUrl` empty, so the QR code
        // encodes an empty string.
        int iconRes = -1;
        switch (typeIndex) {
            case 0:
                // Case 0 puts two decoded pieces in front of the converted code. Case 1 uses the
                // converted code alone, and cases 2 to 6 encode the bean's raw code.
                qrUrl.append(StringDecoder.decode(""));
                qrUrl.append(StringDecoder.decode(""));
                qrUrl.append(tkl);
                iconRes = R.drawable.icon_shop_tb;
                break;
            case 1:
                qrUrl.append(tkl);
                iconRes = R.drawable.icon_shop_pdd;
                break;
            case 2:
                qrUrl.append(bean.getTbk_pwd());
                iconRes = R.drawable.icon_shop_jd;
                break;
            case 3:
                qrUrl.append(bean.getTbk_pwd());
                iconRes = R.drawable.icon_shop_other;
                break;
            case 4:
                qrUrl.append(bean.getTbk_pwd());
                iconRes = R.drawable.icon_shop_sn;
                break;
            case 5:
                qrUrl.append(bean.getTbk_pwd());
                iconRes = R.drawable.icon_shop_wph;
                break;
            case 6:
                qrUrl.append(bean.getTbk_pwd());
                iconRes = R.drawable.icon_shop_kl;
                break;
        }

        // The two leading spaces exist so the span can replace character 0. For example, "  Shoes"
        // shows the icon, then one space, then "Shoes".
        SpannableString spannableString = new SpannableString("  " + bean.getTitle());
        if (iconRes != -1) {
            ImageSpan imageSpan = new ImageSpan(this, iconRes, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_ware_title.setText(spannableString);

        // The QR code is rendered at 100 dp, converted to pixels for the current screen density.
        Bitmap qrCodeBitmap = QrCodeUtil.createQrCode(qrUrl.toString(), AppUtil.dp2px(100f));
        iv_qrcode.setImageBitmap(qrCodeBitmap);

    }

    /**
     * On Android 6.0 and above without the permission, it only requests the permission with code
     * 999 and returns. Nothing is copied or saved in that case, so the user has to tap again.
     * Otherwise it copies the share text and snapshots `shareView`.
     */
    private void shareAsImage(final View shareView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.hasPermission(this, StringDecoder.decode(""))) {
            requestPermissions(new String[]{StringDecoder.decode("")}, 999);
        } else {
            AppUtil.copy2Clip(getContext(), tv_content.getText().toString());
            // The view is drawn here on the UI thread; only the save runs on the pool.
            shareView.destroyDrawingCache();
            shareView.buildDrawingCache();
            final Bitmap bitmap = shareView.getDrawingCache();
            // The save runs on a pool thread. The toast below appears right away and does not wait
            // for the save to finish.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ShareGoodActivity.this.saveBitmap(bitmap);
                }
            });
            T.show(StringDecoder.decode(""));

            // Replaces the listener set in `bindData`, so later taps on the image button only show
            // a toast and do not save another copy.
            tv_share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.show(StringDecoder.decode(""));
                }
            });
        }
    }

    /**
     * Only the left drawable is set; the other three slots are cleared with 0.
     */
    private void updateTffIcon() {
        tv_show_tff.setCompoundDrawablesWithIntrinsicBounds(isShowTFF ? R.drawable.icon_cb_true : R.drawable.icon_cb_false, 0, 0, 0);
    }

    /**
     * Returns true for any channel except one decoded value. For that channel, it returns true
     * only when the session's tb channel is non-empty. `channel` must not be null here, because
     * `equals` is called on it.
     */
    private boolean isAuthorized() {
        return !channel.equals(StringDecoder.decode("")) || !TextUtils.isEmpty(UserSession.getInstance().getTbChannel());
    }

    /**
     * Rebuilds the whole share text from `bean` and the current `isShowTFF`. The toggle listener
     * calls it again so the text follows the checkbox.
     */
    private void updateContentText() {
        PriceInfo priceInfo = PriceCalculator.calculate(bean);
        StringBuilder contentText = new StringBuilder();
        // 标题与原价
        contentText.append(bean.getTitle()).append("\n");
        contentText.append(StringDecoder.decode("")).append(priceInfo.getOriginalPrice()).append("\n");

        // 券后价
        if (priceInfo.hasCoupon()) {
            contentText.append(StringDecoder.decode("")).append(priceInfo.getRealPrice()).append("\n");
        }
        // The top tip always shows the rebate rate and amount, whatever the toggle state.
        tv_top_tip.setText(StringDecoder.decode("")
                + priceInfo.getRebateRate() + StringDecoder.decode("")
                + priceInfo.getRebateAmount() + StringDecoder.decode(""));

        // The rebate line and the user's display name are added only while the toggle is on.
        if (isShowTFF) {
            contentText.append(StringDecoder.decode("")).append(priceInfo.getRebateAmount() + StringDecoder.decode("")).append("\n");
            contentText.append(StringDecoder.decode("")).append(UserSession.getInstance().getDisplayName()).append("\n");
        }
        contentText.append(StringDecoder.decode(""));
        // 按类型字符串的哈希值分派
        String type = bean.getChannel();
        int typeIndex = -1;
        // This method has its own index numbering. Index 1 appends the raw code with no wrapping.
        // Indices 0 and 2 to 6 wrap `tkl` in a decoded prefix and suffix, and -1 adds nothing
        // after the fixed text.
        switch (type.hashCode()) {
            case -881000146:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 0;
                }
                break;
            case 2197:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 1;
                }
                break;
            case 2362:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 3;
                }
                break;
            case 2401:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 6;
                }
                break;
            case 83500:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 4;
                }
                break;
            case 86159:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 5;
                }
                break;
            case 110832:
                if (type.equals(StringDecoder.decode(""))) {
                    typeIndex = 2;
                }
                break;
            default:
                break;
        }
        switch (typeIndex) {
            case 0:
                contentText.append("\n").append(StringDecoder.decode("")).append(tkl)
                        .append(StringDecoder.decode(""));
                break;
            case 1:
                contentText.append("\n").append(bean.getTbk_pwd());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                contentText.append("\n").append(StringDecoder.decode("")).append(tkl)
                        .append(StringDecoder.decode(""));
                break;
        }
        tv_content.setText(contentText.toString());
    }

    /**
     * Bails out if the activity was already destroyed, because this is reached from asynchronous
     * callbacks. The buttons are wired only here, so they do nothing before the data is ready.
     */
    private void bindData() {

        if (isDestroyed()) {
            return;
        }

        hideLoading();

        ll_content.setVisibility(View.VISIBLE);

        tv_share_kl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByType(0);
            }
        });
        tv_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByType(1);
            }
        });

        ImageLoader.loadImage(Glide.with(iv_pic), iv_pic, bean.getPict_url(), R.drawable.icon_pic_no);

        tv_show_tff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is updated first and the new value is then saved, so the choice
                // persists across visits.
                isShowTFF = !isShowTFF;
                updateTffIcon();
                updateContentText();

                spUtil.put(StringDecoder.decode(""), isShowTFF);
            }
        });

        // Fills `tv_content`, which both share actions copy, and then the price row and QR code.
        // Both calls depend on `tkl` already being set.
        updateContentText();
        updatePriceAndQrCode();
    }

    /**
     * Type 0 copies the text. Any other value goes to `shareAsImage` on `ll_share_pic`. When
     * `isAuthorized` is false, it only opens `AuthDialog` and shares nothing.
     */
    private void shareByType(int type) {

        if (isAuthorized()) {
            switch (type) {
                case 0:
                    AppUtil.copy2Clip(getContext(), tv_content.getText().toString());
                    T.show(StringDecoder.decode(""));
                    MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                    break;
                default:
                    shareAsImage(ll_share_pic);
                    MobclickAgent.onEvent(getContext(), StringDecoder.decode(""));
                    break;
            }
        } else {
            new AuthDialog(this).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * The help item opens `ShareHelpActivity`. Other items, such as the up arrow, go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            navigateTo(ShareHelpActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from a pool thread by `shareAsImage`. It writes the bitmap into the media store as a
     * JPEG.
     */
    public void saveBitmap(Bitmap bitmap) {
        MediaStoreUtil.insertImage(getContext(), bitmap, Bitmap.CompressFormat.JPEG);
    }
}
