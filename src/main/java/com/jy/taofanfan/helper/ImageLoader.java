/*
 * Loads an image url into an ImageView through a Glide RequestManager; both public methods build
 * their own options and share applyAndLoad. loadImage shows R.drawable.icon_pic_no while loading
 * and errorRes on failure, while loadCircle crops the image to a circle and sets only errorRes.
 */
package com.jy.taofanfan.helper;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.jy.taofanfan.R;

public class ImageLoader {

    /**
     * A new instance per call keeps options set for one load out of the next.
     */
    private static RequestOptions createOptions() {
        return new RequestOptions();
    }
    
    public static void loadImage(RequestManager manager, ImageView iv, String url, int errorRes){
        applyAndLoad(manager, iv, url, createOptions().error(errorRes).placeholder(R.drawable.icon_pic_no));
    }

    private static void applyAndLoad(RequestManager manager, ImageView iv, String url, RequestOptions options) {
        manager.load(url).apply(options).into(iv);
    }

    public static void loadCircle(RequestManager manager, ImageView iv, String url, int errorRes){
        applyAndLoad(manager, iv, url, createOptions().circleCrop().error(errorRes));
    }

}
