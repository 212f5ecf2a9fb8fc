/*
 * Shows a share page for one product. It reads an item id and channel from the launching intent,
 * asks RebateManager for the rebate data, and fills the page and wires the buttons only once that
 * callback delivers a bean that has a rebate. The bean is shared state that bindListeners,
 * buildShareText and showPriceInfo all read, so none of them may run before the callback sets it.
 * buildShareText rebuilds the share text and the estimated-rebate banner from the bean and the
 * saved isShowTFF flag. The text can be copied to the clipboard, and the picture area can be
 * rendered to a JPEG in the camera album.
 */
package com.jy.taofanfan.ui.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.FormatUtil;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.android.libs.util.ThreadPool;
import com.bumptech.glide.Glide;
import com.jy.taofanfan.R;
import com.jy.taofanfan.a.ClipboardWatcher;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.helper.ImageLoader;
import com.jy.taofanfan.helper.QrCodeUtil;
import com.jy.taofanfan.rebate.RebateCallback;
import com.jy.taofanfan.rebate.RebateManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareGoodActivity extends BaseActivity {

    private String itemId;
    /**
     * Stays null until the rebate callback assigns it, so every method that reads prices or the
     * channel must run after that callback.
     */
    private RebateBean bean;
    private Toolbar toolbar;
    private TextView tv_content, tv_share_img, tv_share_kl, tv_top_tip, tv_ware_title;
    private ImageView iv_pic;
    private ImageView iv_qrcode;
    private TextView tv_coupon;
    private TextView tv_old_price;
    private TextView tv_real_price;
    private TextView tv_show_tff;
    private View ll_share_pic;
    private View ll_coupon;

    /**
     * Whether the share text carries the download lines. It is saved under "isShowTFF" in the
     * "share_config" store and defaults to true when nothing is saved yet.
     */
    private boolean isShowTFF;
    /**
     * Created in loadShareConfig. It must exist before the checkbox click handler writes to it.
     */
    private SPUtil spUtil;

    /**
     * The extra keys "itemId" and "channel" must match the ones initViews reads back, or those
     * reads return null.
     */
    public static void start(Context context, String itemId, String channel) {
        Intent intent = new Intent(context, ShareGoodActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    /**
     * Copies the share text to the clipboard before the image work starts. The image is rendered
     * on the UI thread and saved on a pool thread. The toast does not wait for the save to finish.
     */
    private void saveShareImage(final View view) {
        ClipboardWatcher.getInstance().copyToClipboard(tv_content.getText().toString());//将推广内容复制到剪切板
        // Dropping the old cache first makes the bitmap reflect the current texts and QR image
        // rather than an earlier render.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        final Bitmap bitmap = view.getDrawingCache();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds names the file, so repeated saves get distinct
                // names.
                saveBitmapToAlbum(bitmap, System.currentTimeMillis() + "");
            }
        });
        T.show("已保存图片到相册快去分享吧~");
    }

    /**
     * This runs from initViews before the rebate request, so the checkbox shows the saved choice
     * even before the bean arrives.
     */
    private void loadShareConfig() {

        spUtil = new SPUtil("share_config");
        isShowTFF = spUtil.getBoolean("isShowTFF", true);

        updateTffCheckbox();
    }

    /**
     * Only the left drawable changes here. The share text is rebuilt separately by the caller.
     */
    private void updateTffCheckbox() {

        if (isShowTFF) {
            tv_show_tff.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cb_true, 0, 0, 0);
        } else {
            tv_show_tff.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cb_false, 0, 0, 0);
        }
    }

    /**
     * Must run only after bean is set. It ends by building the share text and price info, so the
     * page content appears only at this point.
     */
    private void bindListeners() {

        tv_share_kl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制推广内容
                ClipboardWatcher.getInstance().copyToClipboard(tv_content.getText().toString());
                T.show("已复制淘口令快去分享吧~");
                MobclickAgent.onEvent(getContext(), "share_tkl");
            }
        });

        tv_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveShareImage(ll_share_pic);

                MobclickAgent.onEvent(getContext(), "share_img");

                // After the first save, the listener is replaced so later taps only show a toast.
                // At most one image is saved per page visit.
                tv_share_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        T.show("已经保存过啦，快去分享吧~");
                    }
                });
            }
        });

        ImageLoader.loadImage(Glide.with(iv_pic), iv_pic, bean.getPict_url(), R.drawable.icon_pic_no);

        tv_show_tff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip, redraw the checkbox, rebuild the text, then persist, so the shown text and
                // the stored flag both follow the new value.
                isShowTFF = !isShowTFF;
                updateTffCheckbox();
                buildShareText();
                spUtil.put("isShowTFF", isShowTFF);
            }
        });

        buildShareText();
        showPriceInfo();
    }

    /**
     * Fills the price row, title and QR image. With a coupon, the final price is struck through
     * and the paid price is shown. For example, price "39.9" with coupon "10" gives 29.9元. Both
     * strings must parse as numbers or Double.parseDouble throws.
     */
    private void showPriceInfo() {

        tv_old_price.setText(" " + bean.getZk_final_price() + "元 ");

        if (bean.hasCoupon()) {
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            double real_price = FormatUtil.formatDouble2(Double.parseDouble(bean.getZk_final_price()) - Double.parseDouble(bean.getCoupon_info()));
            tv_real_price.setText(real_price + "元");
            tv_coupon.setText(bean.getCoupon_info() + "元");
        } else {
            // Without a coupon, the whole coupon row is hidden instead of showing a zero.
            ll_coupon.setVisibility(View.GONE);
        }
        //加入商品的标题
        tv_ware_title.setText(bean.getTitle());
        //加入二维码分享信息------------------start
        StringBuilder qrText = new StringBuilder();
        // A String switch on a null channel throws NullPointerException. For "taobao" the QR text
        // includes instructions; "pdd" and "JD" encode only the password; any other channel leaves
        // qrText empty.
        switch (bean.getChannel()) {
            case "taobao":
                qrText.append("长按复制下方口令后打开【手机淘宝】即可查看（带上￥哦）" + "\n");
                qrText.append("↓↓↓↓↓↓↓↓" + "\n");
                qrText.append(bean.getTbk_pwd());
                break;
            case "pdd":
            case "JD":
                qrText.append(bean.getTbk_pwd());
                break;
        }
        // The QR side length is 100dp converted to pixels.
        Bitmap bitmap = QrCodeUtil.createQrCode(qrText.toString(), AppUtil.dp2px(100));
        iv_qrcode.setImageBitmap(bitmap);
        //加入二维码分享信息------------------end
    }

    /**
     * Builds the text in this order: title, sale price, optional coupon price, optional download
     * lines, a separator, and a channel-specific password line. It also refreshes the rebate
     * banner.
     */
    private void buildShareText() {
        StringBuilder sb = new StringBuilder();
        sb.append(bean.getTitle());
        sb.append("\n");
        sb.append("【在售价】");
        // realPrice starts as the sale price and is overwritten by the coupon price when there is
        // one, so the rebate estimate uses the price actually paid.
        double realPrice = Double.parseDouble(bean.getZk_final_price());
        sb.append(realPrice + "元");
        sb.append("\n");


        if (bean.hasCoupon()) {
            sb.append("【券后价】");
            realPrice = FormatUtil.formatDouble2(Double.parseDouble(bean.getZk_final_price()) - Double.parseDouble(bean.getCoupon_info()));
            sb.append(realPrice + "元");
            sb.append("\n");
        }
        // commission_rate is read in units of 1/10000. For example, 1500 gives rate 0.15, shown as
        // 15.00%. With realPrice 29.9 the estimate is 29.9 × 0.15 = 4.485 before formatDouble2.
        double rate = bean.getCommission_rate() / 10000d;

        //刷新分享页的预估价格  ------------------------start
        double share_price = FormatUtil.formatDouble2(realPrice * rate);
        // The banner is rewritten on every rebuild, including checkbox toggles, though its value
        // does not depend on isShowTFF.
        tv_top_tip.setText("分享下单即可得返利哦，预估返利" + FormatUtil.formatDecimal(100 * rate, 2) + "%(预计" + share_price + "元)");
        //刷新分享页的预估价格  ------------------------end

        if (isShowTFF) {

            sb.append("【下载淘饭饭再省】");
            sb.append(share_price + "元");
            sb.append("\n");

            sb.append("【下载链接】");
            sb.append("http://link.example/download");
            sb.append("\n");
        }


        sb.append("-----------------");

        // Only "taobao" and "pdd" add a password line here. "JD" and other channels end at the
        // separator.
        switch (bean.getChannel()) {
            case "taobao":
                sb.append("\n");
                sb.append("复制本条，");
                sb.append(bean.getTbk_pwd());
                sb.append(" ，打开【手机淘宝】即可查看");
                break;
            case "pdd":
                sb.append("\n");
                sb.append("打开连接，");
                sb.append(bean.getTbk_pwd());
                sb.append(" ，即可查看");
                break;
        }

        tv_content.setText(sb.toString());
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named picId.jpg under DCIM/Camera on external
     * storage, then registers it with the media store and the scanner. It is called from a pool
     * thread by saveShareImage.
     */
    public void saveBitmapToAlbum(Bitmap bitmap, String picId) {
        String path = null;
        FileOutputStream fos = null;
        File file = null;
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        // If the directory cannot be made, the stream constructor below throws and the method
        // returns early.
        appDir.mkdirs();
        //DCIM:数码相机拍摄的照片或视频的默认存储的位置
        try {
            file = new File(appDir, picId + ".jpg");
            path = file.toString();//获得图片的具体地址
            fos = new FileOutputStream(path);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {
            e.getStackTrace();
            // Nothing was written, so nothing is added to the media store or scanned.
            return;
        } finally {
            // Runs on both normal and early-return paths, so the stream is closed either way.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // path is passed as the title argument of insertImage.
        MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, path, null);

        // The scan broadcast for the written file lets gallery apps index it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getContext().sendBroadcast(intent);
    }

    /**
     * Reads the extras, applies the saved checkbox state, then requests rebate data. bindListeners
     * runs only when the bean has a rebate; otherwise the page toasts and closes.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_share_good);

        toolbar.setTitle("分享赚");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemId = getIntent().getStringExtra("itemId");
        String channel = getIntent().getStringExtra("channel");

        loadShareConfig();

        RebateManager.getInstance().getRebate(itemId, channel, new RebateCallback() {
            @Override
            public void onRebate(String itemId, RebateBean bean) {
                ShareGoodActivity.this.bean = bean;
                if (ShareGoodActivity.this.bean.hasRebate()) {
                    bindListeners();
                } else {
                    T.show("查询失败");
                    finish();
                }
            }
        });
    }
}
