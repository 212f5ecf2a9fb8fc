/*
 * Builds a guide dialog whose title, message, buttons and actions depend on the first of four
 * checks that holds, in this order: the state is UPDATE, App.inVirtual is set, an Xposed frame is
 * on the current call stack, or none of these. onCreate finds the views first, then setContent
 * picks the case and bindContent applies it, so setContent depends on the views already being
 * found. Each button runs its action and then dismisses the dialog. The second button appears only
 * when the chosen case supplies a listener for it.
 */
package com.jy.taofanfan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.util.AppUtil;
import com.jy.taofanfan.App;
import com.jy.taofanfan.R;
import com.jy.taofanfan.ui.mine.UpdateState;
import com.jy.taofanfan.ui.mine.view.help.VXPHelpActivity;

/**
 * 展示智能购用户指引的对话框，兼容普通安卓与VirtualXposed两种情况下的提示
 */
public class XposedGuideDialog extends Dialog {
    private TextView msgText;
    private TextView titleText;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView lianImage;
    private View divider;
    /**
     * Only compared against UPDATE. Any other value falls through to the remaining checks.
     */
    private UpdateState state;

    public XposedGuideDialog(Context context, UpdateState state) {
        super(context);
        this.state = state;
    }

    /**
     * listener1 is called unconditionally, so it must not be null; every case in setContent sets
     * it. When listener2 is null, bText2 is ignored and the right button and divider are hidden
     * together.
     */
    private void bindContent(String msg, String title, String bText1, String bText2, final View.OnClickListener listener1, final View.OnClickListener listener2) {
        msgText.setText(msg);
        titleText.setText(title);

        leftButton.setText(bText1);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener1.onClick(v);
                dismiss();
            }
        });

        if (listener2 != null) {
            rightButton.setText(bText2);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener2.onClick(v);
                    dismiss();
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * requestWindowFeature is called before setContentView, because Android accepts window
     * features only before content is added.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getContext(), R.layout.dialog_no_xposed, null);
        setContentView(dialogView);

        lianImage = findViewById(R.id.iv_lian);
        msgText = findViewById(R.id.tv_msg);
        titleText = findViewById(R.id.tv_title);
        leftButton = findViewById(R.id.tv1);
        rightButton = findViewById(R.id.tv2);
        divider = findViewById(R.id.v_line);
    }

    private void setContent() {
        // This default title is kept in every case except UPDATE.
        String title = "智能购未启动";//对话框标题
        String msg;//提示消息
        String bText1;//按键1
        String bText2;//按键2
        View.OnClickListener listener1;
        View.OnClickListener listener2 = null;
        // UPDATE is checked first, so the update prompt wins even when the virtual or stack checks
        // would also hold.
        if (state == UpdateState.UPDATE) {
            title = "智能购运行中";
            msg = "有新功能，请打开Xposed重新勾选淘饭饭后重启手机，体验新功能";
            bText1 = "打开Xposed";
            // Only the UPDATE case changes this image; the others keep the layout's image.
            lianImage.setImageResource(R.drawable.icon_lian_xiao);
            listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openApp(getContext(),"de.robv.android.xposed.installer");
                }
            };
            bText2 = null;
        } else if (App.inVirtual) {
            msg = "请打开 Xposed-模块 重新勾选淘饭饭并重启VirtualXposed，或者继续查看智能购教程";
            bText1 = "打开Xposed";
            listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openApp(getContext(),"de.robv.android.xposed.installer");
                }
            };
            bText2 = "智能购教程";
            listener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), VXPHelpActivity.class));
                }
            };
        } else if (isXposedRunning()) {
            msg = "请打开 Xposed-模块 重新勾选淘饭饭并重启手机，或者继续查看智能购教程";
            bText1 = "打开Xposed";
            listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openApp(getContext(),"de.robv.android.xposed.installer");
                }
            };
            bText2 = "智能购教程";
            listener2 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), VXPHelpActivity.class));
                }
            };
        } else {
            msg = "开启智能购后，当您在淘宝/拼多多购物时将自动显示优惠信息，无需再手动查找，省时省心又省钱！！\n" +
                    "点击下方了解并开启哦↓";
            bText1 = "了解并开启智能购";
            listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), VXPHelpActivity.class));
                }
            };
            bText2 = null;
        }

        bindContent(msg, title, bText1, bText2, listener1, listener2);
    }

    /**
     * 判断当前调用栈中是否有Xposed
     */
    public boolean isXposedRunning() {
        // Scans the string form of every frame on the current thread's stack and returns true at
        // the first one containing "de.robv.android.xposed". It returns false once all frames have
        // been checked without a match. Called from setContent during onCreate, it reflects that
        // call path.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            int i = 0;
            while (true) {
                if (i >= stackTrace.length) {
                    return false;
                }
                StackTraceElement ste = stackTrace[i];
                if (ste.toString().contains("de.robv.android.xposed")) {
                    break;
                }
                i += 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContent();
        // A transparent window background lets the layout's own shape show around the dialog
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
