package com.android.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.libs.base.BaseActivity;
import com.android.libs.base.BaseApplication;
import com.jy.taofanfan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CoreLibsTest {

    public static class ParentActivity extends BaseActivity {
        TextView tv_title;

        @Override
        protected void initViews() {
        }
    }

    public static class BoundActivity extends ParentActivity {
        TextView tv_missing_id;
        ImageView tv_name;
        TextView nameView;

        @Override
        protected void initViews() {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            LinearLayout root = new LinearLayout(this);
            TextView title = new TextView(this);
            title.setId(R.id.tv_title);
            root.addView(title);
            nameView = new TextView(this);
            nameView.setId(R.id.tv_name);
            root.addView(nameView);
            setContentView(root);
        }
    }

    @Test
    public void setContentViewBindsFieldsByIdName() {
        BoundActivity a = Robolectric.buildActivity(BoundActivity.class).create(new Bundle()).get();
        // Superclass field bound by its name; no id, or a view of another type, leaves the field alone.
        assertNotNull(a.tv_title);
        assertSame(a.findViewById(R.id.tv_title), a.tv_title);
        assertNull(a.tv_missing_id);
        assertNull(a.tv_name);
    }

    @Test
    public void formatUtilRoundsHalfUp() {
        assertEquals("12.35", FormatUtil.formatDecimal(1234.5 / 100.0, 2));
        assertEquals("1.2", FormatUtil.formatDecimal(12345 / 10000.0, 1));
        assertEquals("5.00", FormatUtil.formatDecimal(5, 2));
        assertEquals(1.01, FormatUtil.formatDouble2(1.005), 0);
        assertEquals(0.1, FormatUtil.formatDouble2(0.1 + 0.2 - 0.2), 0);
    }

    @Test
    public void spUtilRoundTripSharesDefaultFile() {
        SPUtil named = new SPUtil("com.jy.taofanfan_preferences", BaseApplication.getInstance());
        named.put("s", "v");
        named.put("i", 3);
        named.put("l", 4L);
        named.put("f", 1.5f);
        named.put("b", true);
        SPUtil def = new SPUtil();
        assertEquals("v", def.getString("s"));
        assertEquals(3, def.getInt("i", 0));
        assertEquals(4L, def.getLong("l", 0));
        assertEquals(1.5f, def.getFloat("f", 0), 0);
        assertEquals(true, def.getBoolean("b"));
        assertEquals("", def.getString("missing"));
        assertFalse(new SPUtil("other").getBoolean("b"));
        assertEquals(5, def.getAll().size());
    }
}
