/*
 * Walks through the category tab of MainActivity: the list of top categories, the marker on the
 * chosen one, the four-cell grid of sub-categories, and the intent a cell sends to
 * CategoryDetailActivity. pick is the shared step. It clicks, checks, and returns the detail
 * intent, so a test can either inspect that intent or open it.
 */
package com.jy.taofanfan.ui.category;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.category.view.CategoryDetailActivity;
import com.jy.taofanfan.ui.category.view.CategoryFragment;
import com.jy.taofanfan.ui.main.MainActivity;
import com.jy.taofanfan.ui.search.view.SearchHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category tab (list and grid) and a sub-category's goods, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppRun {

    @Before
    public void setUp() {
        AppRun.logIn("13800000001", "123456");
    }

    private static View categoryTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(1).performClick();
        AppRun.idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        assertTrue(fragment instanceof CategoryFragment);
        return fragment.getView();
    }

    /**
     * Unlike AppRun.row, this forces no layout, so it only finds rows that the RecyclerView has
     * already bound.
     */
    private static View row(View parent, int listId, int position) {
        return ((RecyclerView) parent.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps a category, checks the grid and the marker, and opens its first sub-category. */
    private static Intent pick(View tab, int category, String name, String firstTab, String cat) {
        row(tab, R.id.lv_category, category).performClick();
        // idle lets the click's posted refresh reach both lists before they are read.
        AppRun.idle();
        RecyclerView categories = tab.findViewById(R.id.lv_category);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            // Exactly one marker is VISIBLE and the rest must be INVISIBLE, not GONE; hiding them
            // with GONE fails here.
            assertEquals(i == category ? View.VISIBLE : View.INVISIBLE,
                    row(tab, R.id.lv_category, i).findViewById(R.id.view_state).getVisibility());
        }
        assertEquals(name, name(row(tab, R.id.lv_category, category)));
        // Each category used here has four sub-categories in the server's data.
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.lv_tab)).getAdapter().getItemCount());
        View cell = row(tab, R.id.lv_tab, 0);
        assertEquals(firstTab, name(cell));
        cell.performClick();
        Intent detail = AppRun.nextIntent();
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the sub-category name as "data" and the parent category's id as
        // "cat", e.g. "口红" with "1003" for position 2.
        assertEquals(firstTab, detail.getStringExtra("data"));
        assertEquals(cat, detail.getStringExtra("cat"));
        return detail;
    }

    @Test
    public void categoriesAndTheirGrid() {
        MainActivity main = AppRun.open(MainActivity.class);
        View tab = categoryTab(main);
        assertEquals(6, ((RecyclerView) tab.findViewById(R.id.lv_category)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(tab, R.id.lv_category, 0).findViewById(R.id.view_state).getVisibility());
        pick(tab, 2, "美妆", "口红", "1003");
        tab.findViewById(R.id.tv_search).performClick();
        AppRun.next(SearchHistoryActivity.class);

        // Leaving the tab and coming back keeps it working.
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(0).performClick();
        AppRun.idle();
        pick(categoryTab(main), 4, "数码", "耳机", "1005");
    }

    @Test
    public void aSubCategorysGoods() {
        Intent lipsticks = pick(categoryTab(AppRun.open(MainActivity.class)), 2, "美妆", "口红", "1003");
        // The intent from pick is opened unchanged, so the screen reads exactly the extras that
        // the grid cell sent.
        CategoryDetailActivity detail = AppRun.open(CategoryDetailActivity.class, lipsticks);
        assertEquals("口红", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        // The server's data holds a single good for this sub-category.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.lv)).getAdapter().getItemCount());
    }
}
