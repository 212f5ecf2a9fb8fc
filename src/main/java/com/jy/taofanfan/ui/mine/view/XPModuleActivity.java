/*
 * Settings screen for the 智能购 module with two yes/no options, auto skip and hiding the rebate
 * info. Each is read from a shared preferences file when the screen opens, shown as 是 or 否, and
 * changed through a two-item dialog that writes the choice back and updates the label at once.
 */
package com.jy.taofanfan.ui.mine.view;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.libs.base.BaseActivity;
import com.android.libs.util.SPUtil;
import com.android.libs.util.T;
import com.jy.taofanfan.R;

public class XPModuleActivity extends BaseActivity {
    private View fl_skip;
    private TextView tv_skip;
    private TextView tv_show_tip;
    private View fl_show_tip;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_xp_module);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("智能购设置");
        }

        // Both options are read and written in this named preferences file.
        final SPUtil spUtil = new SPUtil("com.jy.taofanfan_preferences", getContext());
        // Auto skip is on when it has never been set.
        boolean isSkip = spUtil.getBoolean("xp_module_auto_skip", true);
        tv_skip.setText(isSkip ? "是" : "否");
        fl_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"是", "否"};
                new AlertDialog.Builder(getContext())
                        .setTitle("自动跳转")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is 是, so the stored value is true only for that choice.
                                spUtil.put("xp_module_auto_skip", which == 0);
                                tv_skip.setText(which == 0 ? "是" : "否");
                                // Turning auto skip off shows a long reminder to tap the rebate
                                // button by hand on product pages.
                                if (which == 1) {
                                    T.show("在商品页记得手动点 返 才会有返利哦", Toast.LENGTH_LONG);
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
        // Hiding the tip is off when it has never been set.
        boolean isHide = spUtil.getBoolean("xp_module_hide_tip", false);
        tv_show_tip.setText(isHide ? "是" : "否");
        fl_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = {"是", "否"};
                new AlertDialog.Builder(getContext())
                        .setTitle("隐藏返利信息")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                spUtil.put("xp_module_hide_tip", which == 0);
                                tv_show_tip.setText(which == 0 ? "是" : "否");
                                // Turning hiding on shows a long notice that no rebate messages
                                // will appear.
                                if (which == 0) {
                                    T.show("隐藏返利信息将不会有信息提示哦", Toast.LENGTH_LONG);
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
