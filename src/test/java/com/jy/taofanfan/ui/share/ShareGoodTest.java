/*
 * Checks the share page for items from different channels: rebate figures, the share text, the QR
 * code, copying, saving the picture and the download-line toggle. setUp turns "isShowTFF" on in
 * "share_config" before each test, because the toggle test writes false and that value persists.
 * open passes itemId and channel. pwd reads the share code back from RebateManager, and qrText
 * reads the QR image and turns it back into its text with ZXing. Native graphics mode gives the QR
 * bitmap real pixels, which the reader needs.
 */
package com.jy.taofanfan.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.util.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.RebateBean;
import com.jy.taofanfan.rebate.RebateManager;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.share.view.ShareGoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The share page against the API stand-in: rebate data, share text, QR code, copy, save, toggle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareGoodTest extends AppRun {

    /** The end of the download line's label, which names the app. */
    private static final String DOWNLOAD = "再省】";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this, a false value left by the toggle test would hide the download lines that
        // the first test expects.
        new SPUtil("share_config").put("isShowTFF", true);
    }

    private static ShareGoodActivity open(String itemId, String channel) {
        return AppRun.open(ShareGoodActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareGoodActivity.class)
                .putExtra("itemId", itemId).putExtra("channel", channel));
    }

    private static String text(ShareGoodActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String pwd(String itemId) {
        RebateBean[] bean = new RebateBean[1];
        // The bean is read right after the call, so the callback must already have answered. That
        // holds here because each page is opened before pwd is called.
        RebateManager.getInstance().getRebate(itemId, "", (id, b) -> bean[0] = b);
        return bean[0].getTbk_pwd();
    }

    private static String qrText(ShareGoodActivity page) throws Exception {
        // The QR code is read back from the bitmap in the image view, not from the text the page
        // meant to encode.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only the code, with no other content
        // around it.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void showsRebateDataShareTextAndQrPerPlatform() throws Exception {
        // Taobao with a coupon: the rebate is estimated on the price after the coupon.
        ShareGoodActivity tb = open("600000007919", "taobao");
        String tbPwd = pwd("600000007919");
        assertEquals("夏季碎花雪纺连衣裙 中长款收腰", text(tb, R.id.tv_ware_title));
        assertEquals(" 129.00元 ", text(tb, R.id.tv_old_price));
        assertEquals("20元", text(tb, R.id.tv_coupon));
        // With a coupon of 20, 129.00 drops to 109.0, and the estimated rebate is 12% of 109.0,
        // which is 13.08.
        assertEquals("109.0元", text(tb, R.id.tv_real_price));
        assertEquals("分享下单即可得返利哦，预估返利12.00%(预计13.08元)", text(tb, R.id.tv_top_tip));
        String tbText = text(tb, R.id.tv_content);
        assertTrue(tbText.startsWith("夏季碎花雪纺连衣裙 中长款收腰\n【在售价】129.0元\n【券后价】109.0元\n【下载"));
        assertTrue(tbText.endsWith(DOWNLOAD + "13.08元\n【下载链接】http://link.example/download\n-----------------\n"
                + "复制本条，" + tbPwd + " ，打开【手机淘宝】即可查看"));
        // For this channel, the QR holds an instruction line, an arrow line and then the code.
        assertEquals("长按复制下方口令后打开【手机淘宝】即可查看（带上￥哦）\n↓↓↓↓↓↓↓↓\n" + tbPwd, qrText(tb));

        // Pinduoduo: its own wording, and the QR holds the code alone.
        ShareGoodActivity pdd = open("80523645", "pdd");
        String pddPwd = pwd("80523645");
        String pddText = text(pdd, R.id.tv_content);
        // Here the after-coupon price 24.9 is 5 below the price 29.9.
        assertTrue(pddText.startsWith("补水保湿面膜 30片\n【在售价】29.9元\n【券后价】24.9元\n【下载"));
        assertTrue(pddText.endsWith(DOWNLOAD + "6.47元\n【下载链接】http://link.example/download\n-----------------\n"
                + "打开连接，" + pddPwd + " ，即可查看"));
        // For this channel the QR holds the code alone.
        assertEquals(pddPwd, qrText(pdd));

        // No coupon: no coupon row and no price after coupon; the rebate is estimated on the price.
        ShareGoodActivity plain = open("600000023757", "taobao");
        // With no coupon, the coupon row is hidden and the share text leaves out the after-coupon
        // price.
        assertEquals(View.GONE, plain.findViewById(R.id.ll_coupon).getVisibility());
        assertFalse(text(plain, R.id.tv_content).contains("【券后价】"));
        assertTrue(text(plain, R.id.tv_content).contains(DOWNLOAD + "10.35元\n"));
    }

    @Test
    public void itemWithoutRebateClosesWithMessage() {
        ShareGoodActivity page = open("600000055433", "taobao");
        // With no rebate data, the page finishes at once and shows the failure toast.
        assertTrue(page.isFinishing());
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesSavesImageOnceAndTogglesDownloadLine() throws Exception {
        ShareGoodActivity page = open("600000015838", "taobao");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        page.findViewById(R.id.tv_share_kl).performClick();
        // Copying puts exactly the shown share text on the clipboard.
        assertEquals(text(page, R.id.tv_content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制淘口令快去分享吧~", ShadowToast.getTextOfLatestToast());

        // Toggling drops the download lines and is remembered for the next share page.
        page.findViewById(R.id.tv_show_tff).performClick();
        assertFalse(text(page, R.id.tv_content).contains(DOWNLOAD));
        assertFalse(text(page, R.id.tv_content).contains("【下载链接】"));
        // The toggle writes false to "share_config", so a share page opened later also leaves out
        // the download lines.
        assertFalse(new SPUtil("share_config").getBoolean("isShowTFF", true));
        assertFalse(text(open("600000015838", "taobao"), R.id.tv_content).contains(DOWNLOAD));

        // Saving the image copies the text and writes one picture; a second tap writes nothing more.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        page.findViewById(R.id.tv_share_img).performClick();
        assertEquals("已保存图片到相册快去分享吧~", ShadowToast.getTextOfLatestToast());
        // The save ends with the media scan request, sent from the pool thread.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty .jpg is written.
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(text(page, R.id.tv_content), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.tv_share_img).performClick();
        assertEquals("已经保存过啦，快去分享吧~", ShadowToast.getTextOfLatestToast());
        // The second tap only shows the already-saved toast and writes no new file.
        assertEquals(1, camera.listFiles().length);
    }
}
