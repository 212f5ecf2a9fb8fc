/*
 * A white row view that inflates a layout with a tag image, a dot, a name and a title, and fills
 * them from XML attributes. Callers can toggle the dot, reach the views through getters, or turn
 * the title into a red badge showing a count capped at "99+".
 */
package com.jy.taofanfan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.taofanfan.R;

/**
 * 带图标、小红点、名称和标题的条目视图
 */

public class ItemTextImgaeView extends LinearLayout {
    //分别是缩略图，点，名称，标题
    private ImageView tagImage, dotImage;
    private TextView nameText, titleText;
    /**
     * Kept so setMsg can load the badge drawable from resources.
     */
    private Context context;

    public ItemTextImgaeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_text_image_view, this, true);

        tagImage = findViewById(R.id.iv_tag);
        dotImage = findViewById(R.id.iv_dot);
        nameText = findViewById(R.id.tv_name);
        titleText = findViewById(R.id.tv_title);
        setBackgroundColor(Color.WHITE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextImage);
        if (typedArray != null) {
            // -1 marks a missing iti_tag attribute, in which case the layout's own image is kept.
            int imgId = typedArray.getResourceId(R.styleable.ItemTextImage_iti_tag, -1);
            if (imgId != -1) {
                tagImage.setImageResource(imgId);
            }
            nameText.setText(typedArray.getString(R.styleable.ItemTextImage_iti_name));
            titleText.setText(typedArray.getString(R.styleable.ItemTextImage_iti_title));//两个显示的内容
            // The TypedArray is recycled after all reads, since it cannot be used afterwards.
            typedArray.recycle();
        }
    }

    public TextView getName() {
        return nameText;
    }

    /**
     * This overrides View.getTag with a covariant return type, so anyone calling getTag on this
     * view gets the image view, not an object stored with setTag.
     */
    @Override
    public ImageView getTag() {
        return tagImage;
    }

    public TextView getTitle() {
        return titleText;
    }

    public void setDot(boolean show) {
        dotImage.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A null, empty or "0" input hides the title. Numbers above 99 show as "99+": "150" becomes
     * "99+" and "7" stays "7". Non-numeric text is shown unchanged after the parse error is
     * printed.
     */
    public void setMsg(String str) {

        if (TextUtils.isEmpty(str) || str.equals("0")) {
            titleText.setVisibility(View.GONE);
        } else {
            String msg = str;
            try {
                int i = Integer.parseInt(str);
                if (i > 99) {
                    msg = "99+";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            titleText.setVisibility(View.VISIBLE);
            titleText.setTextColor(Color.WHITE);
            titleText.setText(msg);
            titleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_dot));
        }
    }
}
