/*
 * Shows one evaluation entry in a layout inflated into this view, filling three text fields from
 * an EvaluateItem and picking the status background from its status code.
 */
package com.jy.taofanfan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.taofanfan.R;

import com.jy.taofanfan.bean.EvaluateItem;

public class EvaluatesView extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView statusView;

    public EvaluatesView(Context context, AttributeSet attrs){
        super(context,attrs);

        LayoutInflater.from(context)
                .inflate(R.layout.widget_evaluate,this,true);
        titleView = findViewById(R.id.我卖出的宝贝标题);
        statusView = findViewById(R.id.买家给评论状态);
        subtitleView = findViewById(R.id.交易时间和购买数量和邮费);
    }

    public void setData(EvaluateItem data){
        titleView.setText(data.getTitle());
        subtitleView.setText(data.getSubtitle());
        statusView.setText(data.getStatus());

        // Only codes -1, 0 and 1 set a background; any other code leaves the status view's
        // previous color in place.
        switch (data.getStatusCode()){
            case -1:
                statusView.setBackgroundColor(0xff2DA800);
                break;
            case 0:
                statusView.setBackgroundColor(0xffFFB900);
                break;
            case 1:
                statusView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }
}
