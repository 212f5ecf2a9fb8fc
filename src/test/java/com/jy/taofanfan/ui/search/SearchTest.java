/*
 * Covers the search history screen with its stored keywords, the results screen with one tab per
 * platform, and the clipboard dialog. The history test empties the "search" store first, because
 * rows outlive a test, and its steps build on one another. The order of the chips comes from write
 * time, so short sleeps keep each keyword's time distinct. assertOpened takes the next started
 * intent off the queue and checks its class and one string extra. The results test reads item ids
 * straight from each tab's ItemAdapter after letting the loads finish.
 */
package com.jy.taofanfan.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.dao.DaoMaster;
import com.jy.taofanfan.dao.SearchHistoryEntityDao;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.search.adapter.ItemAdapter;
import com.jy.taofanfan.ui.search.view.BaseSearchFragment;
import com.jy.taofanfan.ui.search.view.PddSearchFragment;
import com.jy.taofanfan.ui.search.view.SearchHistoryActivity;
import com.jy.taofanfan.ui.search.view.SearchResultActivity;
import com.jy.taofanfan.ui.search.view.TaobaoSearchFragment;
import com.jy.taofanfan.widget.ClipboardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search history, search results and the clipboard dialog, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The intent is removed from the queue, so each expected start needs its own call.
     */
    private void assertOpened(Class<?> screen, String key, String value) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    private static List<String> chips(RecyclerView lv) {
        List<String> texts = new ArrayList<>();
        // Only rows that have been laid out are children of the list, which covers the few chips
        // used here.
        for (int i = 0; i < lv.getChildCount(); i++) {
            texts.add(((TextView) lv.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void historyStoresKeywordsNewestFirstAndSearchesThemAgain() throws Exception {
        SearchHistoryEntityDao dao = DaoMaster.newDevSession(app, "search").getSearchHistoryEntityDao();
        // Emptying the store first makes the counts below start from 0.
        dao.deleteAll();
        ActivityController<SearchHistoryActivity> controller = Robolectric.buildActivity(SearchHistoryActivity.class).setup();
        SearchHistoryActivity screen = controller.get();
        EditText input = screen.findViewById(R.id.ed_input);
        RecyclerView lv = screen.findViewById(R.id.lv);

        // A blank keyword searches nothing and stores nothing.
        input.setText("   ");
        screen.findViewById(R.id.tv_search).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("还没输入查询关键字哦", ShadowToast.getTextOfLatestToast());

        // The search button and the keyboard's search key both store the trimmed keyword and open the results.
        input.setText(" 连衣裙 ");
        screen.findViewById(R.id.tv_search).performClick();
        // The stored and searched keyword is " 连衣裙 " with the spaces trimmed off.
        assertOpened(SearchResultActivity.class, "data", "连衣裙");
        // The next keyword is stored (on the pool) in a later millisecond than this one.
        waitFor(() -> dao.count() == 1);
        // Waiting for the first row and then 5 ms ensures the next keyword is stored with a later
        // time, so newest-first ordering is well defined.
        Thread.sleep(5);
        input.setText("T恤");
        // The keyboard's search action takes the same path as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpened(SearchResultActivity.class, "data", "T恤");

        // Coming back to the screen shows the chips newest first.
        waitForChips(controller, lv, "T恤", "连衣裙");

        // Tapping a chip searches it again; it moves to the front without a second row.
        Thread.sleep(5);
        // Child 1 is "连衣裙", the older chip, so after the tap it must move to the front.
        lv.getChildAt(1).performClick();
        assertOpened(SearchResultActivity.class, "data", "连衣裙");
        waitForChips(controller, lv, "连衣裙", "T恤");
        // Still two rows: a repeated keyword replaces its own row rather than adding another.
        assertEquals(2, dao.count());

        // Clearing empties the store and the chips at once.
        screen.findViewById(R.id.iv_del).performClick();
        // The chips empty once the clear runs, and the count below confirms the store is empty
        // too.
        waitFor(() -> lv.getChildCount() == 0);
        assertEquals(0, dao.count());
    }

    /** Brings the screen back (as a new search would) until its chips read as given. */
    private void waitForChips(ActivityController<SearchHistoryActivity> controller, RecyclerView lv, String... expected) throws Exception {
        // Each poll sends a new intent and runs the main looper for 50 ms so the screen reloads
        // from the store. The poll ends when the chip texts match exactly, in order.
        waitFor(() -> {
            controller.newIntent(new Intent(app, SearchHistoryActivity.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return chips(lv).equals(Arrays.asList(expected));
        });
    }

    private static <F extends Fragment> F fragment(SearchResultActivity screen, Class<F> type) {
        // The first fragment of the requested type wins; with none, the AssertionError names the
        // missing class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static List<Long> ids(BaseSearchFragment list) {
        // The fragment's lv field is read directly, and its adapter is cast to ItemAdapter to get
        // each item id.
        ItemAdapter adapter = (ItemAdapter) list.lv.getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getItem_id());
        }
        return ids;
    }

    @Test
    public void resultsPerPlatformWithSortPriceAndCoupon() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("data", "装");
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Both tabs load page 1 after the screen opens, so the loads are let run before any ids
        // are read.
        idleFor(2);
        assertEquals("装", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
        TaobaoSearchFragment tb = fragment(screen, TaobaoSearchFragment.class);
        PddSearchFragment pdd = fragment(screen, PddSearchFragment.class);

        // Both tabs load page 1 of their platform, best commission first.
        List<Long> page1 = ids(tb);
        assertEquals(10, page1.size());
        // The first ten Taobao results, best commission first, start with these two ids.
        assertEquals(Arrays.asList(600000079190L, 600000118785L), page1.subList(0, 2));
        assertEquals(Arrays.asList(80942561L, 80628374L, 80209458L, 80104729L, 80314187L, 80418916L), ids(pdd));

        // Sales order re-queries from page 1.
        tb.tv_xiaoliang.performClick();
        idleFor(2);
        assertEquals(10, ids(tb).size());
        assertEquals(Arrays.asList(600000079190L, 600000102947L), ids(tb).subList(0, 2));
        // The chosen sort is marked by the text_select colour.
        assertEquals(screen.getResources().getColor(R.color.text_select), tb.tv_xiaoliang.getCurrentTextColor());

        // A price range entered the wrong way round is swapped; 50-100 yuan only.
        tb.tv_saixuan.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.ed_start_price)).setText("100");
        ((EditText) filter.findViewById(R.id.ed_end_price)).setText("50");
        filter.findViewById(R.id.tv_enter).performClick();
        idleFor(2);
        // Only the six items priced between 50 and 100 remain.
        assertEquals(Arrays.asList(600000079190L, 600000102947L, 600000063352L, 600000023757L, 600000055433L, 600000031676L), ids(tb));
        tb.tv_saixuan.performClick();
        // Reopening the filter shows the bounds after the swap, so the swapped values are what the
        // tab keeps.
        assertEquals("50", ((EditText) filter.findViewById(R.id.ed_start_price)).getText().toString());
        assertEquals("100", ((EditText) filter.findViewById(R.id.ed_end_price)).getText().toString());
        filter.dismiss();

        // Coupon only.
        tb.cv_quan.performClick();
        idleFor(2);
        assertEquals(Arrays.asList(600000079190L, 600000102947L, 600000063352L, 600000031676L), ids(tb));
        for (int i = 0; i < 4; i++) {
            assertTrue(((ItemAdapter) tb.lv.getAdapter()).getItem(i).hasCoupon());
        }

        // Nothing found shows the no-data panel in place of the list.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("data", "没有这种东西");
        // A keyword with no matches gets a fresh screen whose Taobao tab shows the no-data panel
        // and hides the list.
        SearchResultActivity empty = Robolectric.buildActivity(SearchResultActivity.class, none).setup().get();
        idleFor(2);
        BaseSearchFragment emptyTb = fragment(empty, TaobaoSearchFragment.class);
        assertEquals(View.VISIBLE, emptyTb.fl_nodata.getVisibility());
        assertEquals(View.GONE, emptyTb.lv.getVisibility());
    }

    @Test
    public void clipboardDialogSearchesTheTextOrOnlyCloses() {
        SearchHistoryActivity screen = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        ClipboardDialog dialog = new ClipboardDialog(screen, "蓝牙耳机");
        dialog.show();
        assertEquals("蓝牙耳机", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // tv_1 only closes the dialog and starts nothing.
        dialog.findViewById(R.id.tv_1).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog = new ClipboardDialog(screen, "蓝牙耳机");
        dialog.show();
        // tv_2 closes the dialog and opens the results for the dialog's text under "data".
        dialog.findViewById(R.id.tv_2).performClick();
        assertFalse(dialog.isShowing());
        assertOpened(SearchResultActivity.class, "data", "蓝牙耳机");
    }
}
