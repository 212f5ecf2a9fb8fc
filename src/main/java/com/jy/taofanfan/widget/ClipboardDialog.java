/*
 * Shows a piece of clipboard text in a dialog. On confirm it opens SearchResultActivity with that
 * text under the "data" extra, and either button dismisses the dialog. The views are built in
 * onCreate from the text given at construction.
 */
package com.jy.taofanfan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.search.view.SearchResultActivity;

public class ClipboardDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private View confirmView;
    private View cancelView;
    /**
     * Both shown in the dialog and passed as the search query.
     */
    private String text;

    public ClipboardDialog(Context context, String text) {
        super(context);
        this.text = text;
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getContext(), R.layout.dialog_clipboard, null);
        setContentView(dialogView);

        contentText = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_2);
        cancelView = findViewById(R.id.tv_1);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        contentText.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Only tv_2 starts a search. tv_1 has no case and only reaches the dismiss below.
        switch (view.getId()) {
            case R.id.tv_2://搜索
                Bundle bundle = new Bundle();
                bundle.putString("data", text);
                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
