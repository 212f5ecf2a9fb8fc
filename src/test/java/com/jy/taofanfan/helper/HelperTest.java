package com.jy.taofanfan.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.libs.adapter.BaseRecyclerAdapter;
import com.android.libs.base.BaseApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs on the library's BaseApplication, not the app's, so these helpers are tested without the
 * app's own start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HelperTest {

    /** Records what the helper asks of the refresh layout. */
    static class RecordingLayout extends SmartRefreshLayout {
        final List<String> calls = new ArrayList<>();
        OnRefreshListener refresh;
        OnLoadMoreListener loadMore;

        RecordingLayout(Context context) {
            super(context);
        }

        /**
         * Returns the calls recorded since the last take, comma-joined in order, and then clears
         * them, so each assertion sees only what one step caused.
         */
        String take() {
            String s = String.join(",", calls);
            calls.clear();
            return s;
        }

        /**
         * The listeners are captured instead of registered, so the test can fire pull-to-refresh
         * and load-more by hand.
         */
        @Override public RefreshLayout setOnRefreshListener(OnRefreshListener l) { refresh = l; return this; }
        @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener l) { loadMore = l; return this; }
        @Override public RefreshLayout finishRefresh() { calls.add("finishRefresh"); return this; }
        @Override public RefreshLayout finishLoadMore() { calls.add("finishLoadMore"); return this; }
        @Override public RefreshLayout finishLoadMoreWithNoMoreData() { calls.add("noMore"); return this; }
        @Override public RefreshLayout setNoMoreData(boolean b) { calls.add("setNoMoreData"); return this; }
        @Override public boolean autoRefresh() { calls.add("autoRefresh"); return true; }
    }

    /**
     * Handed to RefreshListHelper as a class. The test reads only its item count, so layout id 0
     * and an empty bindItem are enough.
     */
    public static class ItemsAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        public ItemsAdapter(List<String> items, Context context) { super(items, context); }
        @Override public RecyclerView.ViewHolder createViewHolder(View v) { return new RecyclerView.ViewHolder(v) { }; }
        @Override public int getLayoutId() { return 0; }
        @Override public void bindItem(int position, String item, RecyclerView.ViewHolder holder) { }
    }

    private static List<String> page(int n) {
        return new ArrayList<>(Collections.nCopies(n, "x"));
    }

    @Test
    public void refreshListHelperPagesThroughResults() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingLayout layout = new RecordingLayout(context);
        final List<Integer> requested = new ArrayList<>();
        RefreshListHelper<String> helper = new RefreshListHelper<>(layout, new RecyclerView(context), ItemsAdapter.class, requested::add);
        RecyclerView.Adapter<?> adapter = helper.getAdapter();

        // The first page is fed in directly, with no request, and counts as a refresh answer.
        helper.addPage(page(10));
        assertEquals("finishRefresh", layout.take());
        layout.loadMore.onLoadMore(layout);
        helper.addPage(page(5));
        assertEquals("finishLoadMore", layout.take());
        layout.loadMore.onLoadMore(layout);
        helper.addPage(page(4));
        // A 5-row page still allowed more but 4 rows end the list, so the helper's cut-off lies
        // between those sizes. An empty answer afterwards reports no-more again.
        assertEquals("noMore", layout.take());
        helper.handleEmptyResult();
        assertEquals("noMore", layout.take());
        // 10 + 5 + 4 = 19 rows; after three filled pages the index reads 4.
        assertEquals(19, adapter.getItemCount());
        assertEquals(4, helper.getPageIndex());

        // Pull-to-refresh asks for page 1 but keeps the rows until that page arrives.
        layout.refresh.onRefresh(layout);
        assertEquals(19, adapter.getItemCount());
        helper.addPage(page(3));
        // A short first page finishes the refresh and also sets no more data, whereas the short
        // load-more page used finishLoadMoreWithNoMoreData.
        assertEquals("finishRefresh,setNoMoreData", layout.take());
        assertEquals(3, adapter.getItemCount());
        // The fetch callback saw only the two load-mores and then the refresh, in that order.
        assertEquals(java.util.Arrays.asList(2, 3, 1), requested);

        // reload empties the list and asks for page 1 again; an empty first page keeps it empty.
        helper.reload();
        // reload goes through autoRefresh, while pull-to-refresh recorded nothing on the layout.
        assertEquals("autoRefresh", layout.take());
        assertEquals(0, adapter.getItemCount());
        helper.handleEmptyResult();
        assertEquals("finishRefresh,setNoMoreData", layout.take());
        // An empty first page leaves the index at 1 rather than moving past it.
        assertEquals(1, helper.getPageIndex());
    }

    @Test
    public void decimalInputWatcherKeepsAmountsWellFormed() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.addTextChangedListener(new DecimalInputWatcher(input));
        // Pairs of typed text and expected field text. Digits past two decimals are dropped (1.234
        // becomes 1.23), and a lone point gets a leading 0. A zero followed by a digit is cut to 0
        // (05 becomes 0), and valid amounts are left alone.
        String[][] cases = {{"1.234", "1.23"}, {".", "0."}, {"05", "0"}, {"12.5", "12.5"}, {"0.5", "0.5"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            assertEquals(c[0], c[1], input.getText().toString());
        }
    }

    @Test
    public void qrCodeDecodesBackAndIsCroppedToTheCode() throws Exception {
        String url = "http://www.app.example/register.html?phone=邀请1";
        Bitmap bitmap = QrCodeUtil.createQrCode(url, 300);
        assertNotNull(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // No quiet zone is left: the finder pattern starts at the corner.
        assertEquals(Color.BLACK, pixels[0]);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        // PURE_BARCODE lets the reader take the cropped bitmap as the code itself with no border
        // to search. UTF-8 matches the non-ASCII text in the content.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), hints).getText();
        assertEquals(url, decoded);
    }
}
