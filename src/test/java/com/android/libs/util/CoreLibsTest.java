package com.android.libs.util;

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
}
