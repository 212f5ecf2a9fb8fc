/*
 * Inflates a fixed layout in onCreate and closes on any tap on that layout. It holds no data of
 * its own.
 */
package com.jy.taofanfan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jy.taofanfan.R;

/**
 * Tells the user the server has a promotion for them. A tap anywhere on the layout closes it.
 */
public class PromotionDialog extends Dialog {

    public PromotionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, as Android requires for window features; it
        // removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getContext(), R.layout.dialog_promotion, null);
        setContentView(dialogView);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
