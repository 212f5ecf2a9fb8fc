/*
 * A dialog that shows a bitmap in its QR image view on a transparent window. Tapping anywhere on
 * the layout dismisses it.
 */
package com.jy.taofanfan.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jy.taofanfan.R;

public class ShareWxDialog extends Dialog {
    /**
     * Held until onCreate, when initView puts it into the image view.
     */
    private Bitmap bitmap;

    public ShareWxDialog(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    private ImageView qrCodeView;

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getContext(), R.layout.dialog_share_wx, null);
        setContentView(dialogView);

        qrCodeView = findViewById(R.id.iv_qrcode);
        qrCodeView.setImageBitmap(bitmap);

        // The click is set on the root view, so a tap anywhere on the dialog content closes it.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
