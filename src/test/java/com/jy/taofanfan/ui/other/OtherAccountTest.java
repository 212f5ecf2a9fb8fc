/*
 * Exercises account flows around the MainActivity in com.jy.taofanfan.ui: WeChat phone binding
 * with an SMS code read back from the test server, that screen's promotion and rate dialogs, and
 * two-step account deletion. The random dialog checks are private methods of that MainActivity;
 * they are reached by reflection and repeated until a new dialog appears. Started screens are read
 * from the application's intent queue, named by class or, for implicit intents, by data string.
 */
package com.jy.taofanfan.ui.other;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.libs.util.SPUtil;
import com.jy.taofanfan.R;
import com.jy.taofanfan.StringDecoder;
import com.jy.taofanfan.a.ClientConfig;
import com.jy.taofanfan.bean.LoginBean;
import com.jy.taofanfan.net.BaseObserver;
import com.jy.taofanfan.session.UserSession;
import com.jy.taofanfan.ui.MainActivity;
import com.jy.taofanfan.ui.category.view.CategoryFragment;
import com.jy.taofanfan.ui.login.model.LoginModel;
import com.jy.taofanfan.ui.login.view.LoginActivity;
import com.jy.taofanfan.ui.login.view.WXBindPhoneActivity;
import com.jy.taofanfan.ui.AppRun;
import com.jy.taofanfan.ui.mine.view.DelAccountActivity;
import com.jy.taofanfan.ui.mine.view.help.OrderFAQActivity;
import com.jy.taofanfan.widget.PromotionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions' account screens against the stand-in: WeChat phone binding, the other
 * main screen's promotion check and rate prompt, and account deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountTest extends AppRun {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains one recorded start: an explicit intent by class name, an implicit one by its data
     * string so a link can be compared as text.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /**
     * Runs one of the main screen's random checks (1 in 5, 1 in 20) until it shows a dialog. They
     * roll a new Random that a test can't seed, so the tries are bounded: 300 miss with odds below
     * 1 in a million.
     */
    private Dialog repeatUntilDialog(MainActivity main, String check) throws Exception {
        // The check is private, so it is looked up by name and made accessible. Each try is
        // followed by idling the main looper, so a dialog the check posts is shown before the loop
        // tests again.
        Method method = MainActivity.class.getDeclaredMethod(check);
        method.setAccessible(true);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) {
            method.invoke(main);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wechatBindingLogsInAndTheOtherMainScreenChecksPromotionAndRating() throws Exception {
        // The binding screen is launched from an arbitrary built activity with a union id and
        // token. The intent that launch recorded is then used to build the screen, so it receives
        // those extras.
        WXBindPhoneActivity.launch(Robolectric.buildActivity(OrderFAQActivity.class).setup().get(), "wx-union-7", "wx-token-7");
        WXBindPhoneActivity bind = Robolectric.buildActivity(WXBindPhoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View form = bind.findViewById(R.id.fragment_container);
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13600000009");
        form.findViewById(R.id.tv_code).performClick();
        // The SMS code is whatever the server issued for that phone, read back from it once the
        // request has been sent.
        waitFor(() -> server.getSmsCode("13600000009") != null);
        ((EditText) form.findViewById(R.id.ed_yzm)).setText(server.getSmsCode("13600000009"));
        form.findViewById(R.id.bt_enter).performClick();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertEquals("13600000009", UserSession.getInstance().getAccount());
        assertTrue(bind.isFinishing());
        // Binding finishes the screen and starts the MainActivity in ui.main, not the one imported
        // here.
        assertEquals(com.jy.taofanfan.ui.main.MainActivity.class.getName(), nextStarted());

        // The other main screen: three tabs, the second one the category tab.
        ClientConfig.getInstance().load();
        // Promotion must be open in the loaded config before the check can show a dialog.
        waitFor(() -> ClientConfig.getInstance().isPromotionOpen());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(1).performClick();
        // Index 1 of this screen's bottom bar is the category tab; idling lets the fragment
        // transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof CategoryFragment);

        // The new user has no orders yet, so the server's promotion applies.
        assertTrue(repeatUntilDialog(main, "checkPromotion") instanceof PromotionDialog);

        // Rating opens the market page and is not asked again.
        Dialog rate = repeatUntilDialog(main, "showRatePrompt");
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the market page. The loop keeps only the last recorded start, since
        // other starts may come before it.
        shadowOf(Looper.getMainLooper()).idle();
        String market = null;
        for (String next = nextStarted(); next != null; next = nextStarted()) {
            market = next;
        }
        assertEquals("market://details?id=", market);
        // The answer is kept, so the prompt now returns before its roll.
        assertTrue(new SPUtil().getBoolean(StringDecoder.decode(""), false));
        // Called again after the stored answer, the prompt shows nothing new, so the latest dialog
        // is still the old one.
        Method prompt = MainActivity.class.getDeclaredMethod("showRatePrompt");
        prompt.setAccessible(true);
        prompt.invoke(main);
        assertEquals(rate, ShadowDialog.getLatestDialog());

        // Logging out leaves for the login screen.
        UserSession.getInstance().clearLogin();
        // Clearing the login is enough to start the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void deletingTheAccountNeedsBothStepsAndThePassword() throws Exception {
        // The invited seed user 13900000003 is the account deleted here.
        logIn("13900000003", "123456");
        DelAccountActivity page = Robolectric.buildActivity(DelAccountActivity.class).setup().get();
        View next = page.findViewById(R.id.tv_code);
        // Step one's next button stays disabled until six seconds pass on the main looper; tapping
        // it then hides ll_1 and shows ll_2.
        assertFalse(next.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_1).getVisibility());

        // Another six seconds pass before the delete tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ((EditText) page.findViewById(R.id.ed_pwd)).setText("654321");
        page.findViewById(R.id.tv_del).performClick();
        // A wrong password is refused with a toast and the session stays logged in.
        waitForToast("密码错误");
        assertTrue(UserSession.getInstance().isLoggedIn());

        ((EditText) page.findViewById(R.id.ed_pwd)).setText("123456");
        page.findViewById(R.id.tv_del).performClick();
        // The right password logs out and starts the ui.main MainActivity.
        waitFor(() -> !UserSession.getInstance().isLoggedIn());
        assertEquals(com.jy.taofanfan.ui.main.MainActivity.class.getName(), nextStarted());

        // A one-element array carries the answer out of the observer. Logging in again through
        // LoginModel directly must fail, which shows the account is gone on the server.
        final LoginBean[] answer = new LoginBean[1];
        new LoginModel().login("13900000003", "123456", new BaseObserver<LoginBean>() {
            @Override
            public void handleData(LoginBean bean) {
                answer[0] = bean;
            }
        });
        waitFor(() -> answer[0] != null);
        assertFalse(answer[0].isSuccess());
    }
}
