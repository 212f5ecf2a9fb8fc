/*
 * Shows a swipeable guide on first launch and afterwards routes straight past it. initViews reads
 * a stored flag; when the flag is set it calls enterApp(true) right away, and otherwise it builds
 * three pages for the ViewPagerMark and wires both the end-page button and the skip text to
 * enterApp(false). enterApp stores the flag only on that second path, then opens the login page
 * or, for a logged-in user, the splash or main page, and finishes itself.
 */
package com.jy.taofanfan.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.adapter.ViewPagerAdapter;
import com.android.libs.base.BaseActivity;
import com.android.libs.util.AppUtil;
import com.android.libs.util.SPUtil;
import com.android.libs.widget.ViewPagerMark;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelcomeActivity extends BaseActivity {

    private SPUtil spUtil;

    private ViewPagerMark vpm;
    private TextView tv_skip;

    @Override
    protected void initViews() {
        spUtil = new SPUtil();
        // The flag defaults to false, so a missing entry counts as a first launch and shows the
        // guide.
        final boolean guideShown =spUtil.getBoolean(StringDecoder.decode(""),false);
        if (guideShown){
            enterApp(true);
            return;
        }
        // The layout is set only on the guide path, because the returning path has already
        // finished the activity.
        setContentView(R.layout.activity_welcome);
        ImageView iv1 = createImageView(R.drawable.pic_welcome1);
        ImageView iv2 = createImageView(R.drawable.pic_welcome2);
        View endView = View.inflate(getContext(), R.layout.item_welcome_end_view, null);
        List<View> list = new ArrayList<>();
        list.add(iv1);
        list.add(iv2);
        // The list order is the page order, so the end view with the enter button is always the
        // last page.
        list.add(endView);
        View bt_enter = endView.findViewById(R.id.bt_enter);
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterApp(false);
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterApp(false);
            }
        });
        //ViewPager实现三个页面的滑动。
        vpm.setAdapter(new ViewPagerAdapter(list));
        // The current-page dot is drawn red and the others white.
        vpm.setCurrentColor(0xFFF04848);
        vpm.setOtherColor(Color.WHITE);
        vpm.setPointY(AppUtil.dp2px(15.0F));
    }

    /**
     * history is true only when the guide flag was already stored, which makes the write below
     * unnecessary.
     */
    private void enterApp(boolean history) {
        // 记录引导页已展示
        if (!history) {
            spUtil.put(StringDecoder.decode(""), true);
        }
        // 已登录时随机进入启动页或主页，否则进入登录页
        Class clazz;
        if (UserSession.getInstance().isLoggedIn()) {
            // nextInt(5) returns 0 to 4, and only 1 picks SplashActivity, so about one logged-in
            // launch in five sees the splash page.
            int roll = new Random().nextInt(5);
            if (roll == 1) {
                clazz = SplashActivity.class;
            } else {
                clazz = MainActivity.class;
            }
        } else {
            clazz = LoginActivity.class;
        }
        navigateTo(clazz);
        // Finishing removes the guide from the back stack, so Back from the next page does not
        // return here.
        finish();
    }

    /**
     * 每一页的图片
     */
    private ImageView createImageView(int imageId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imageId);
        // 设置全屏 平铺
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
