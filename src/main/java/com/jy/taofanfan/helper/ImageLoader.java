package com.jy.taofanfan.helper;

import android.widget.ImageView;

import com.bumptech.glide.f.e;
import com.bumptech.glide.j;
import com.jy.taofanfan.R;

public class ImageLoader {

    /**
     * Each load starts from a fresh options object, so one call's settings are not shared with
     * another.
     */
    private static e createOptions() {
        return new e();
    }
    
    public static void loadImage(j manager, ImageView iv, String url, int width){
        applyAndLoad(manager, iv, url, createOptions().b(width).a(R.drawable.icon_pic_no));
    }

    private static void applyAndLoad(j manager, ImageView iv, String url, e options) {
        manager.a(url).a(options).a(iv);
    }

    /**
     * Unlike loadImage, no R.drawable.icon_pic_no is set on these options.
     */
    public static void loadCircle(j manager, ImageView iv, String url, int width){
        applyAndLoad(manager, iv, url, createOptions().g().b(width));
    }

}
