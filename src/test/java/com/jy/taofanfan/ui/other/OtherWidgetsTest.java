/*
 * Builds widgets and adapters directly inside a plain Robolectric Activity and reads back what
 * they show, with no login and no network. bind attaches an adapter to a new RecyclerView, lays it
 * out at a fixed size and returns the first row. The order test then binds a second order and the
 * first one again into that same holder, to check that state from one bind does not carry into the
 * next.
 */
package com.jy.taofanfan.ui.other;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jy.taofanfan.R;
import com.jy.taofanfan.bean.OrderBean;
import com.jy.taofanfan.ui.order.adapter.OrderAdapter;
import com.jy.taofanfan.ui.search.adapter.SearchHotAdapter;
import com.jy.taofanfan.widget.ItemTextImgaeView;
import com.jy.taofanfan.widget.OnlyOneChildLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The other versions' widgets and adapters as their hosts use them. */
@RunWith(RobolectricTestRunner.class)
public class OtherWidgetsTest {

    private static View bind(Activity host, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows now;
        // getChildAt(0) would be null without a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    @Test
    public void widgetsAndAdaptersShowTheirData() {
        // A bare Activity serves only as the context and content holder for the widgets.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // A row with a badge: counts above 99 are capped, 0 hides the badge.
        ItemTextImgaeView item = new ItemTextImgaeView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.iti_name, "消息").addAttribute(R.attr.iti_title, "查看").build());
        assertEquals("消息", item.getName().getText().toString());
        item.setMsg("120");
        // 120 is above 99, so the badge shows "99+" rather than the number.
        assertEquals("99+", item.getTitle().getText().toString());
        item.setMsg("0");
        assertEquals(View.GONE, item.getTitle().getVisibility());

        // The one-child frame keeps its first child, even through removeAllViews.
        OnlyOneChildLayout frame = new OnlyOneChildLayout(host, null);
        frame.addView(new View(host));
        frame.addView(new View(host));
        frame.removeAllViews();
        // Two children are added and removeAllViews is called, yet one child stays.
        assertEquals(1, frame.getChildCount());

        // An order row: a pending order shows the total fee, the discount is in cents.
        OrderBean order = new Gson().fromJson("{\"channel\":\"taobao\",\"itemId\":\"1\",\"shopName\":\"店\",\"payStatusCode\":2,"
                + "\"payMoney\":\"1.00\",\"totalAlipayFeeString\":\"59.90\",\"mayPay\":598,\"msg\":\"标题\",\"createTime\":\"2024-01-01\"}", OrderBean.class);
        OrderAdapter orders = new OrderAdapter(Arrays.asList(order), host);
        View row = bind(host, orders);
        // The fee 59.90 is shown with the suffix kePl, as written.
        assertEquals("59.90kePl", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // mayPay is in cents: 598 becomes 5.98, with the same suffix.
        assertEquals("5.98kePl", ((TextView) row.findViewById(R.id.tv_discount)).getText().toString());
        // A row that showed a shop icon (the channel is the hidden string as written) shows none for
        // a shop without icon.
        OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row);
        orders.bindOrder(0, new Gson().fromJson("{\"channel\":\"PiI=\",\"payStatusCode\":1}", OrderBean.class), holder);
        TextView shop = row.findViewById(R.id.tv_shop_name);
        // The order with channel "PiI=" gets a drawable in the left slot, which is index 0 of
        // getCompoundDrawables.
        assertNotNull(shop.getCompoundDrawables()[0]);
        orders.bindOrder(0, order, holder);
        // Binding the first order again clears the drawable, so bindOrder must reset it rather
        // than leave the previous one in place.
        assertNull(shop.getCompoundDrawables()[0]);

        View hot = bind(host, new SearchHotAdapter(Arrays.asList("连衣裙"), host));
        // The hot keyword row shows its keyword in tv_history.
        assertEquals("连衣裙", ((TextView) hot.findViewById(R.id.tv_history)).getText().toString());
    }
}
